/*
 * While started, a receiver for screen-off and user-present broadcasts sends the first to
 * onInterrupted and the second to onRestored on the current listener.
 */
package com.kwad.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells, while started, when play is interrupted (the screen goes off) and restored (the user is
 * back on the unlocked screen).
 */
public class PlayInterruptHelper {
    public interface Listener {
        void onInterrupted();

        void onRestored();
    }

    /**
     * The application context keeps the registration from holding on to an activity.
     */
    private final Context context;
    private Listener listener;
    private boolean started;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts arriving while no listener is set are dropped.
            if (listener == null) {
                return;
            }
            // Only two actions are registered, so anything but screen-off is user-present.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onInterrupted();
            } else {
                listener.onRestored();
            }
        }
    };

    public PlayInterruptHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // started makes repeated start and stop calls no-ops; unregistering a receiver that is not
        // registered would throw.
        if (!started) {
            started = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            context.unregisterReceiver(receiver);
        }
    }
}
