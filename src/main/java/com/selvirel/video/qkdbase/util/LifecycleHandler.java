/*
 * Gives a page a Handler on the main looper whose pending work is all dropped once the owner's
 * lifecycle reaches ON_DESTROY; create registers a one-shot observer that clears the queue and
 * then unregisters itself.
 */
package com.selvirel.video.qkdbase.util;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler of a page: what it holds is dropped when the page is destroyed.
 */
public class LifecycleHandler extends Handler {

    private LifecycleHandler() {
        super(Looper.getMainLooper());
    }

    public static LifecycleHandler create(LifecycleOwner owner) {
        LifecycleHandler handler = new LifecycleHandler();
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // A null token removes every pending callback and message of this handler,
                    // whatever it was posted with.
                    handler.removeCallbacksAndMessages(null);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        return handler;
    }
}
