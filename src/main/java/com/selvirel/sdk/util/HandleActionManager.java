package com.selvirel.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A worker thread for small background work such as reports.
 */
public class HandleActionManager {

    private static final HandleActionManager INSTANCE = new HandleActionManager();

    private Handler handler;

    public static HandleActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("handle-action");
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
