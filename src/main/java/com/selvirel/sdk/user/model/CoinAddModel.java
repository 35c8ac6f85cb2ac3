package com.selvirel.sdk.user.model;

/**
 * Coins a call has added to the balance.
 */
public class CoinAddModel {

    private int coinAdd;
    /**
     * The task that paid the coins, so the answer can be matched to its task.
     */
    private String taskId;

    public int getCoinAdd() {
        return coinAdd;
    }

    public String getTaskId() {
        return taskId;
    }
}
