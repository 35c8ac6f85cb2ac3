package com.selvirel.video.qkdbase.ad.listener;

/**
 * What a splash ad tells the splash screen; skip and time over both end it.
 */
public interface OnSplashAdListener {

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();

    /**
     * Skip and time over have their own calls, apart from this failure.
     */
    void onAdFailed();
}
