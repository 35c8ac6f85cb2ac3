package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.user.model.CoinTask;

/**
 * Rules on coin tasks shared by the task lists.
 */
public class CoinTaskUtil {

    /** A task the lists leave out: one without an id or in a state the app does not know. */
    public static boolean isHiddenTask(CoinTask task) {
        // A null task counts as hidden; a task shows only when normal, finished or done.
        return task == null || task.getTaskId() == null
                || !(task.isNormal() || task.isFinish() || task.isDone());
    }
}
