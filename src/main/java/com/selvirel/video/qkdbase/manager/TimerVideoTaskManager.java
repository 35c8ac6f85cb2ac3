package com.selvirel.video.qkdbase.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Video tasks done by watching: a task started here is finished after its watching time.
 */
public class TimerVideoTaskManager {

    /** Watching time of a video task. */
    static final long WATCH_MILLIS = 30 * 1000;

    /**
     * Eager singleton; its handler posts to the main thread.
     */
    private static final TimerVideoTaskManager INSTANCE = new TimerVideoTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TimerVideoTaskManager getInstance() {
        return INSTANCE;
    }

    public void startTimerTask(String taskId) {
        // Each call posts its own completion 30 000 ms later on the main thread. Nothing here
        // cancels it, so the task is completed even after its page is gone.
        handler.postDelayed(() -> CoinTaskManager.getInstance().completeTask(taskId), WATCH_MILLIS);
    }

    /** The same for the extra (small video) task. */
    public void startExtraTimerTask(String taskId) {
        // Completes the task after the same 30 000 ms.
        startTimerTask(taskId);
    }
}
