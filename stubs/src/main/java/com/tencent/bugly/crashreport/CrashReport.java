package com.tencent.bugly.crashreport;

import android.util.Log;

/**
 * Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport): a caught exception is
 * written to the log instead of being sent.
 */
public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
