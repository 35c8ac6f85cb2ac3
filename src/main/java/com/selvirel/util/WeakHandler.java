package com.selvirel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the creating thread's looper (the main one when there is none) for delayed work
 * that can be cancelled all at once.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler() {
        Looper looper = Looper.myLooper();
        // A thread with no looper, such as a plain worker, gets the main looper, so its posts run
        // on the main thread.
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacksAndMessages(Object token) {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(token);
    }
}
