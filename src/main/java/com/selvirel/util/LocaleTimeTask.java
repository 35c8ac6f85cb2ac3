package com.selvirel.util;

/**
 * The app's clock: the device time moved by the offset to the server's time, once known.
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    /**
     * Volatile, so a write from another thread is seen at once. While it is 0, this is plain
     * device time.
     */
    private volatile long offset;

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
