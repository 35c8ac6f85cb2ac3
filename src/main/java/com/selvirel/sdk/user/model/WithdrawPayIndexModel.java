package com.selvirel.sdk.user.model;

/**
 * The limited-time red wallet offered after the first withdrawal: its amount and seconds left.
 */
public class WithdrawPayIndexModel {

    private String amount;
    private long remainTime;

    public String getAmount() {
        return amount;
    }

    public long getRemainTime() {
        return remainTime;
    }
}
