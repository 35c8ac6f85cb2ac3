package com.selvirel.api.ad.listener;

/**
 * What a reward video tells its caller; onAdClose says whether it was watched to the reward.
 */
public interface OnRewardAdListener {

    /**
     * Every method is abstract, so a listener must implement all seven.
     */
    void onAdShow();

    void onAdClick();

    void onAdClose(boolean rewardAdSuccess);

    void onAdVideoError();

    void onAdLoadError();

    void onVideoComplete();

    void onReward();
}
