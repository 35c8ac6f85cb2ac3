/*
 * Adds up elapsed real time over running spans; the open span is added only when read.
 */
package com.kwad.sdk.utils;

import android.os.SystemClock;

/** Counts the time it runs, across pauses. */
public class StopWatch {
    private long elapsed;
    /**
     * -1 marks no open span; pause and resume test its sign.
     */
    private long startedAt = -1;
    private boolean started;

    public void start() {
        // A second start begins again from zero.
        elapsed = 0;
        started = true;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (startedAt >= 0) {
            elapsed += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void resume() {
        // Resuming while already running keeps the open span instead of restarting it.
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /** Started at least once (paused or not). */
    public boolean isRunning() {
        return started;
    }

    public long getElapsed() {
        // Example: 3000 ms banked plus a span opened 500 ms ago reads 3500.
        return elapsed + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
    }
}
