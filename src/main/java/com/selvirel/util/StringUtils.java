package com.selvirel.util;

import java.util.Locale;

public class StringUtils {

    /** A string resource of the app. */
    public static String getString(int resId) {
        return ContextUtil.getContext().getString(resId);
    }

    /** A string resource of the app, formatted with the arguments. */
    public static String getString(int resId, Object... formatArgs) {
        return ContextUtil.getContext().getString(resId, formatArgs);
    }

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A byte count as "12.3MB". */
    public static String formatSize(long bytes) {
        String[] parts = splitSize(bytes);
        return parts[0] + parts[1];
    }

    /** A byte count as {number, unit}: {"12.3", "MB"}; one decimal from KB up. */
    public static String[] splitSize(long bytes) {
        // Negative counts are treated as 0.
        double value = Math.max(bytes, 0);
        int unit = 0;
        // Stops at TB, so larger counts show as more than 1024 TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes show whole. 500 gives {"500","B"}, 1536 gives {"1.5","KB"}, and 12,897,485 gives
        // {"12.3","MB"}.
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return new String[]{number, UNITS[unit]};
    }
}
