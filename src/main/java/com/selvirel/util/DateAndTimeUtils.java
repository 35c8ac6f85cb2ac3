package com.selvirel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates and times as the app shows and stores them.
 */
public class DateAndTimeUtils {

    private static final DateAndTimeUtils INSTANCE = new DateAndTimeUtils();

    public static DateAndTimeUtils getInstance() {
        return INSTANCE;
    }

    /** A span of time as "mm:ss", or "HH:mm:ss" from one hour on. */
    public String formatTime(long ms) {
        // Negative spans show as 00:00.
        long seconds = Math.max(0, ms / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        // Locale.US keeps ASCII digits. Example: 3,725,000 ms is 3725 s, shown as 01:02:05; 65,000
        // ms is 01:05. Hours go past 24 uncapped.
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The day as "yyyy-MM-dd". */
    public static String formatDate(Calendar calendar) {
        // A new SimpleDateFormat per call, because the class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** Today as the number yyyyMMdd. */
    public static int getCurrentDate() {
        // Uses the device clock and time zone, not LocaleTimeTask's time.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime()));
    }

    public static boolean isToday(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // The same calendar day in the device's time zone.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
