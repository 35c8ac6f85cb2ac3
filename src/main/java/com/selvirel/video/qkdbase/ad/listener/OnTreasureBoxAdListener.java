package com.selvirel.video.qkdbase.ad.listener;

/**
 * Result of the treasure-box task ad: whether its task was done.
 */
public interface OnTreasureBoxAdListener {

    /**
     * done is false when the ad ended without its task being finished.
     */
    void onTaskResult(boolean done);
}
