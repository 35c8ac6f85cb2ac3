package com.selvirel.video.qkdbase.ad.coin;

/**
 * What a coin dialog flow tells its caller; each caller overrides the callbacks it needs.
 */
public class OnCoinListener {

    /**
     * Every callback is empty. The two onReward overloads are separate methods, so overriding one
     * does not hear calls made to the other.
     */
    public void onDismiss() {
    }

    public void onResult(CoinDialogManager.Result result) {
    }

    public void onLastCoinDialogClose() {
    }

    /** The reward of a round: whether it is the last dialog, the doubled and the base coins. */
    public void onReward(boolean isLast, int multipleAmount, int baseCoin, String taskId) {
    }

    /** As above; fromCenter tells whether the dialog's button gave it. */
    public void onReward(boolean isLast, boolean fromCenter, int multipleAmount, int baseCoin, String taskId) {
    }

    public void onRewardAdClose(String taskId, boolean success) {
    }

    /** 1: the video was watched, 2: it failed while playing, 0: it did not load. */
    public void onRewardAdCloseOnly(int from) {
    }

    public void onCenterButtonClick() {
    }

    public void onCenterOtherTypeButtonClick() {
    }
}
