package com.selvirel.sdk.user.model;

/**
 * A withdraw order: its id, the cash asked for, the coins it took, its state and when it was made.
 */
public class WithdrawModel {

    private String orderId;
    private String cash;
    private int coins;
    private String status;
    private String time;

    public String getOrderId() {
        return orderId;
    }

    public String getCash() {
        return cash;
    }

    public int getCoins() {
        return coins;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
