package com.kuaishou.live.audience.statistics;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logs a statistics event as key/value pairs.
 */
public final class StatisticsLogger {
    private StatisticsLogger() {
    }

    /**
     * Values are joined with single spaces and logged at debug level under LiveStatistics.
     */
    public static void log(Object... values) {
        Log.d("LiveStatistics", TextUtils.join(" ", values));
    }
}
