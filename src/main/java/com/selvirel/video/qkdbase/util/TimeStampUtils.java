package com.selvirel.video.qkdbase.util;

/**
 * Time checks shared by the tools.
 */
public class TimeStampUtils {

    private static final TimeStampUtils INSTANCE = new TimeStampUtils();

    public static TimeStampUtils getInstance() {
        return INSTANCE;
    }

    /** True when at least interval ms lie between last and now. */
    public boolean isIntervalPassed(long last, long now, long interval) {
        // Plain subtraction: last later than now gives a negative gap and false; interval 0 is
        // true whenever now ≥ last.
        return now - last >= interval;
    }
}
