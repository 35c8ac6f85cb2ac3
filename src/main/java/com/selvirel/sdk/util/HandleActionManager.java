package com.selvirel.sdk.util;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

/**
 * A worker thread for small background work such as reports, and actions by id: a screen
 * observes an id while it lives, another part fires it (1005 speed-up, 1006 WeChat clean, 1008
 * short-video clean, 1010/1012 the clean ad gates).
 */
public class HandleActionManager {

    private static final HandleActionManager INSTANCE = new HandleActionManager();

    /**
     * Created on the first post, under the lock that post holds.
     */
    private Handler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> actions = new SparseArray<>();

    public static HandleActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("handle-action");
            // As a daemon, this thread does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }

    /** Runs work on the worker thread, then done on the main thread. */
    public void perform(Runnable work, Runnable done) {
        post(() -> {
            work.run();
            // done is posted only after work returns. If work throws, done never runs and the
            // exception is raised on the worker thread.
            main.post(done);
        });
    }

    /** Fires the action observed under id, if any; it runs on this thread. */
    public void handle(int id) {
        Runnable action;
        // The lookup is locked but the run is not, so an action may call observe or handle itself.
        synchronized (actions) {
            action = actions.get(id);
        }
        if (action != null) {
            // Runs on the caller's thread, not on the worker thread.
            action.run();
        }
    }

    /**
     * Observes id until the lifecycle ends, or with no lifecycle until it has fired once; a later
     * observer of the same id replaces it.
     */
    public void observe(int id, Runnable action, Lifecycle lifecycle) {
        if (lifecycle == null) {
            synchronized (actions) {
                // The wrapper removes itself before it runs the action. A handle() inside the
                // action then cannot fire it twice.
                actions.put(id, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (actions) {
                            // Remove only if still registered, so a later observer of this id is
                            // kept.
                            if (actions.get(id) == this) {
                                actions.remove(id);
                            }
                        }
                        action.run();
                    }
                });
            }
            return;
        }
        synchronized (actions) {
            actions.put(id, action);
        }
        lifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    synchronized (actions) {
                        // A newer observer of the same id survives the end of this lifecycle.
                        if (actions.get(id) == action) {
                            actions.remove(id);
                        }
                    }
                    // Detaches so the lifecycle no longer holds this observer.
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
