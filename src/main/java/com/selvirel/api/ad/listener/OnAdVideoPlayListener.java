package com.selvirel.api.ad.listener;

/**
 * Play events of an ad's video; a listener overrides the ones it needs.
 */
public interface OnAdVideoPlayListener {

    /**
     * All four do nothing by default, so a listener overrides only the events it uses.
     */
    default void onVideoLoad() {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoFinish() {
    }
}
