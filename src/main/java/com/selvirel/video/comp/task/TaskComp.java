package com.selvirel.video.comp.task;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.api.task.ITaskApi;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The coin task component: the A/B switch of coin tasks decides both groups.
 */
public class TaskComp implements ITaskApi {

    @Override
    public void handleTaskId(String taskId) {
        CoinTaskManager.getInstance().completeTask(taskId);
    }

    @Override
    public boolean isInCoinGroup() {
        return AbTestManager.getInstance().isCoinTaskEnable();
    }

    @Override
    public boolean isCleanCoinEnabled() {
        // Reads the same switch as isInCoinGroup, so both are always on or off together.
        return AbTestManager.getInstance().isCoinTaskEnable();
    }
}
