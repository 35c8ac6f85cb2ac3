package com.selvirel.sdk.user.model;

/**
 * The member's VIP state: coins paid at once, and the reward videos a day.
 */
public class VipConfig {

    /**
     * isVip and vipDisabled are separate flags, and this model lets both be true at once, so
     * callers must read both.
     */
    private boolean isVip;
    private boolean vipDisabled;
    private boolean getCoinImmediately;
    /**
     * Stays 0 unless the data sets it.
     */
    private int rewardAdNum;

    public boolean isVip() {
        return isVip;
    }

    public boolean isVipDisabled() {
        return vipDisabled;
    }

    public boolean isGetCoinImmediately() {
        return getCoinImmediately;
    }

    public int getRewardAdNum() {
        return rewardAdNum;
    }
}
