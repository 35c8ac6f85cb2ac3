package com.selvirel.video.qkdbase.load;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

/**
 * A presenter that hears the app's events from its creation until onDestroy. A view that has a
 * lifecycle (a page) ends the presenter with it: the subclass marks onDestroy with
 * {@code @OnLifecycleEvent(ON_DESTROY)}.
 */
public class BasePresenter<V> implements LifecycleObserver {

    public BasePresenter(V view) {
        // Registered in the constructor so events reach it from creation; the check avoids
        // EventBus throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the observer is added here; ON_DESTROY reaches onDestroy only when the subclass
        // marks it.
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    public void onDestroy() {
        // A second call does nothing, since the check skips the unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
