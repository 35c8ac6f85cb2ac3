/*
 * Runs a task on the main thread: at once on the caller's stack when already there, otherwise
 * posted to the main looper's queue to run later.
 */
package com.norvarel.framework.core.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UIPoolManager {

    public static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Builds a fresh main-looper Handler on every call.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
