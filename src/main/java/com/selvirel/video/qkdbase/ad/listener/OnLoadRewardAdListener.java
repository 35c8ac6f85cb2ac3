package com.selvirel.video.qkdbase.ad.listener;

import com.ttshell.sdk.api.TTRewardVideoOb;

/**
 * Result of loading a reward video to show later.
 */
public interface OnLoadRewardAdListener {

    /**
     * The loaded video is handed over so the caller can show it later.
     */
    void onAdLoaded(TTRewardVideoOb ad);

    void onAdLoadError();
}
