package com.selvirel.sdk.user.model;

/**
 * Progress of a large-reward step's unlock task: videos watched of those needed, and the task
 * param the step's withdrawal takes once it is done.
 */
public class TaskProgressModel {

    private int progress;
    private int total;
    private String taskParam;

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public String getTaskParam() {
        return taskParam;
    }

    /**
     * A total of 0 is never complete, even with progress 0. For example, 3 of 3 is complete, 2 of
     * 3 is not, and 5 of 3 is complete.
     */
    public boolean isComplete() {
        return total > 0 && progress >= total;
    }

    @Override
    public String toString() {
        return "TaskProgressModel{progress=" + progress + ", total=" + total + ", taskParam=" + taskParam + "}";
    }
}
