package com.selvirel.api.ad.listener;

/**
 * Callbacks of the ad component (OnFeedAdActionListener).
 */
public interface OnFeedAdActionListener {
}
