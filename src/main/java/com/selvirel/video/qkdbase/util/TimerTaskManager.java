package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The timer task (5020): done when its coins for today are claimed.
 */
public class TimerTaskManager {

    private static final TimerTaskManager INSTANCE = new TimerTaskManager();

    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    /** A timer task that is not in the list counts as finished. */
    public boolean isTimerTaskFinished() {
        CoinTask task = CoinTaskManager.getInstance().getTaskById(CoinTaskManager.TASK_ID_5020);
        return task == null || task.isDone();
    }
}
