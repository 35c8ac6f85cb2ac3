package com.selvirel.sdk.user.model;

/**
 * The member's withdraw account: whether WeChat and a phone are bound, the WeChat nickname, and
 * the coin balance.
 */
public class WithdrawBindModel {

    /**
     * The bind flags are ints, not booleans, so callers compare their values.
     */
    private int isBindWx;
    private int isBindTel;
    private String wxNickname;
    private int coins;

    public int getIsBindWx() {
        return isBindWx;
    }

    public int getIsBindTel() {
        return isBindTel;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public int getCoins() {
        return coins;
    }
}
