package com.selvirel.video.qkdbase.event;

/**
 * Posted when a coin task is finished.
 */
public class FinishTaskEvent {

    public final String taskId;

    private FinishTaskEvent(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The only way to make one; the taskId is stored as given, even when null.
     */
    public static FinishTaskEvent newInstance(String taskId) {
        return new FinishTaskEvent(taskId);
    }
}
