/*
 * Runs one countdown on the main looper for all its listeners. start fixes an end time on the
 * uptime clock and posts the tick, which works out the time left on each run, calls onTick and
 * posts itself again while time remains, then calls onFinish and stops. The copy-on-write list
 * lets a listener add or remove listeners from inside its own callback.
 */
package com.selvirel.video.qkdbase.manager.bubble;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A countdown on the main thread that tells its listeners each tick and the end.
 */
public class HourCoinBubbleCountdown {

    public interface CountDownListener {
        void onTick(long timeMillis);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CountDownListener> listeners = new CopyOnWriteArrayList<>();
    private long endTime;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - android.os.SystemClock.uptimeMillis();
            if (left <= 0) {
                for (CountDownListener l : listeners) {
                    l.onFinish();
                }
                return;
            }
            for (CountDownListener l : listeners) {
                l.onTick(left);
            }
            // Waits no longer than the time left, so the last run lands on the end: with interval
            // 1000 and 300 ms left, the next run comes 300 ms later and calls onFinish.
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public void addListener(CountDownListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CountDownListener listener) {
        listeners.remove(listener);
    }

    /** Starts over: ticks every interval until millisInFuture have passed. */
    public void start(long millisInFuture, long interval) {
        // Drops any pending tick, so a restart leaves one chain of ticks running, not two.
        cancel();
        this.interval = interval;
        endTime = android.os.SystemClock.uptimeMillis() + millisInFuture;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
