package com.selvirel.sdk.config.model;

/**
 * A guide button of the coin dialog: its text ("#@#" stands for the task's coins), the page it
 * opens, the task it leads to and the key that pairs an A/B entry with a config entry.
 */
public class CoinDialogGuideModel {

    private String text;
    private String taskId;
    private String url;
    /**
     * Pairs an A/B entry with a config entry; entries with equal keys belong together.
     */
    private String key;

    public String getText() {
        return text;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * The only setter, so the task id can be filled in after reading while text, url and key stay
     * as given.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
