/*
 * Static wrappers over android.util.Log. log, info and warn write at the debug, info and warning
 * levels. e, both error methods and logError all write at error level. logException uses the fixed
 * tag LiveLogger.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class LiveLogger {
    private LiveLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e("LiveLogger", "exception", throwable);
    }
}
