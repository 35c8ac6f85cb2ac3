package com.selvirel.sdk.user.model;

/**
 * A withdraw order: the cash asked for, its state and when it was made.
 */
public class WithdrawModel {

    /**
     * All three fields are kept as the text the backend sent; nothing is parsed here.
     */
    private String cash;
    private String status;
    private String time;


    public String getCash() {
        return cash;
    }


    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
