package com.selvirel.sdk.util;

import com.selvirel.util.DLog;

/**
 * Debug lines of the app's background work.
 */
public class DebugLoggerHelper {

    public static void log(String msg) {
        // Every line goes under the same tag, DebugLogger.
        DLog.debug("DebugLogger", msg);
    }
}
