package com.selvirel.video.api.task;

/**
 * The coin task component as the clean tools use it.
 */
public interface ITaskApi {

    /** A task the screen was opened for (its task_id extra) has been done. */
    void handleTaskId(String taskId);

    /** The user sees coin tasks. */
    boolean isInCoinGroup();

    /** Clean tools pay coins (after sign-in). */
    boolean isCleanCoinEnabled();
}
