package com.selvirel.video.qkdbase.ad.listener;

/**
 * Result of a clean-tool ad bound into a view.
 */
public interface OnCleanAdListener {

    /**
     * Called once the ad is bound; onAdShow is a separate call for when it shows.
     */
    void onAdLoaded();

    void onAdShow();

    void onAdFailed();
}
