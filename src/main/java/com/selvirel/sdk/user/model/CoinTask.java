package com.selvirel.sdk.user.model;

/**
 * One coin task as the backend lists it, with the user's progress. Status 1: to do, 2: finished
 * and its coins ready to claim, 4: claimed (done for today).
 */
public class CoinTask {

    /**
     * Task ids are strings here but ints in HourTask; convert one before comparing them.
     */
    private String taskId;
    private int coin;
    private int status;
    private int subType;
    private int progress;
    private int totalProgress;
    private String button;
    private String jumpUrl;
    private String slogan;
    private String sloganLogin;
    private TaskAbModel taskAbModel;
    private AbWithdrawModel abWithdrawModel;
    private boolean autoGetCoin;
    /**
     * Both remainTime and interval are in seconds; multiply by 1000 for a millisecond timer.
     */
    private long remainTime;
    private String title;
    private String bubble;
    private long interval;
    private boolean greenHandTask;
    private boolean autoFinishHidden;

    public String getTaskId() {
        return taskId;
    }

    public int getCoin() {
        return coin;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing status moves the task between the three checks below without a reload.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubType() {
        return subType;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Nothing here keeps progress at or below totalProgress.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    /** The amount the login dialog shows. */
    public String getSloganLogin() {
        return sloganLogin;
    }

    public TaskAbModel getTaskAbModel() {
        return taskAbModel;
    }

    public AbWithdrawModel getAbWithdrawModel() {
        return abWithdrawModel;
    }

    public boolean isAutoGetCoin() {
        return autoGetCoin;
    }

    /** Seconds left before the task can be done again; 0 when it can be done now. */
    public long getRemainTime() {
        return remainTime;
    }

    /**
     * Only 1, 2 and 4 have a check. Any other status, 3 included, makes isNormal, isFinish and
     * isDone all return false.
     */
    public boolean isNormal() {
        return status == 1;
    }

    public boolean isFinish() {
        return status == 2;
    }

    public boolean isDone() {
        return status == 4;
    }

    public String getBubble() {
        return bubble;
    }

    /** Seconds between two runs of a repeating task. */
    public long getInterval() {
        return interval;
    }

    /** A newcomer task, offered until it is done once. */
    public boolean isGreenHandTask() {
        return greenHandTask;
    }

    /** Hidden from lists once done. */
    public boolean autoFinishHidden() {
        return autoFinishHidden;
    }

    public String getTitle() {
        return title;
    }

    public String getButton() {
        return button;
    }
}
