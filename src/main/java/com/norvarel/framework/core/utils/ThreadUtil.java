/*
 * Runs a task on the main thread, directly when already on it, otherwise posted through one shared
 * main-looper handler.
 */
package com.norvarel.framework.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtil {

    /**
     * Created once when the class loads and reused by every post.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
