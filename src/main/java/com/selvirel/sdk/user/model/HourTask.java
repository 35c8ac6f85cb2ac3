package com.selvirel.sdk.user.model;

/**
 * A timed task: its coins are ready when the remaining seconds run out. Status 1: to start, 2:
 * coins to receive.
 */
public class HourTask {

    /**
     * An int, unlike CoinTask's String task id.
     */
    private int taskId;
    private int status;
    private int coin;
    private boolean finished;
    /**
     * In seconds, not ms; the coins are ready when it reaches zero.
     */
    private long remainTime;

    public int getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Seconds left. */
    public long getRemainTime() {
        return remainTime;
    }
}
