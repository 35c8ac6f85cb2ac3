package com.selvirel.video.qkdbase.ad.coin;

/**
 * Where a coin dialog flow stands.
 */
public enum CoinDialogStatus {
    RESET,
    FRONT_DIALOG_SHOW,
    LAST_DIALOG_SHOW,
    REWARD_AD_LOADING,
    REWARD_AD_SHOW
}
