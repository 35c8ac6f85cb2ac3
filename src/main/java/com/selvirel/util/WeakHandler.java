package com.selvirel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler for a page's delayed work.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
