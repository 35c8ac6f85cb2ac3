/*
 * Thin wrappers over android.util.Log at each level. Every message goes through String.valueOf, so
 * a null message is logged as "null".
 */
package com.selvirel.util;

import android.util.Log;

/**
 * The app's logger.
 */
public class DLog {

    /**
     * The tag used only by the one-argument debug overload.
     */
    private static final String TAG = "qkd";

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
