/*
 * Singleton that writes check-in reminder events into the first calendar the provider returns, one
 * a day at 9:00 starting tomorrow. It checks the write-calendar permission without requesting it
 * and reports outcomes through the listener with a flag and a message.
 */
package com.selvirel.video.qkdbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes the daily check-in reminders into the phone's calendar.
 */
public class OperationWriteCalendarManager {

    public interface OnWriteListener {
        void onResult(boolean success, String msg);
    }

    private static final OperationWriteCalendarManager INSTANCE = new OperationWriteCalendarManager();

    public static OperationWriteCalendarManager getInstance() {
        return INSTANCE;
    }

    /** One reminder at 9:00 on each of the next {@code days} days. */
    public void writeCalendar(Activity activity, int days, OnWriteListener listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            listener.onResult(false, "没有日历权限");
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = -1;
        // Only the first row's id is used; a null cursor, an empty table or a query exception
        // leaves -1, which ends the call as a failure.
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                calendarId = c.getLong(0);
            }
        } catch (RuntimeException e) {
            calendarId = -1;
        }
        if (calendarId < 0) {
            listener.onResult(false, "没有可用的日历");
            return;
        }
        // start is today at 9:00 in the default time zone; the loop adds a day before each insert,
        // so days = 3 gives events on the next three days and never today.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        // A days value of 0 or less inserts nothing and still reports success.
        for (int i = 1; i <= days; i++) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, "签到领金币");
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            // Each event lasts ten minutes (600000 ms).
            event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 10 * 60 * 1000);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // A failed insert stops the loop and reports failure, but events already written stay
            // in the calendar.
            if (uri == null) {
                listener.onResult(false, "写入日历失败");
                return;
            }
        }
        listener.onResult(true, "设置成功");
    }
}
