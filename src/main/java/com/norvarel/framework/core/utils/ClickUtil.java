package com.norvarel.framework.core.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Drops a second click (or callback) of the same key within a short time.
 */
public class ClickUtil {

    private static final long INTERVAL = 500;
    /**
     * All keys share this one map, so callers must pick keys that do not clash.
     */
    private static final SparseArray<Long> LAST = new SparseArray<>();

    public static boolean isFastDoubleClick(int key) {
        return isFastDoubleClick(key, INTERVAL);
    }

    /** True when the key was clicked less than {@code interval} ms ago. */
    public static synchronized boolean isFastDoubleClick(int key, long interval) {
        // elapsedRealtime does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(key);
        // The time is stored even for a dropped click, so clicks every 400 ms keep being dropped
        // for as long as they go on.
        LAST.put(key, now);
        return last != null && now - last < interval;
    }
}
