/*
 * Posts delayed tasks with a token to the main thread's handler, and removes them.
 */
package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Runs tasks on the main thread. */
public final class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postDelayed(Runnable task, Object token, long delayMs) {
        // The delay is counted in uptime, which does not advance in deep sleep.
        MAIN.postAtTime(task, token, SystemClock.uptimeMillis() + delayMs);
    }

    public static void removeCallbacks(Runnable task) {
        // Removes every pending post of this task, whatever token it was posted with.
        MAIN.removeCallbacks(task);
    }
}
