package com.selvirel.api.ad.listener;

/**
 * Callbacks of the ad component (OnAdVideoPlayListener).
 */
public interface OnAdVideoPlayListener {
}
