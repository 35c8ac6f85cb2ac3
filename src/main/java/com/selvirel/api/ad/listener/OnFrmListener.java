package com.selvirel.api.ad.listener;

/**
 * Callbacks of the ad component (OnFrmListener).
 */
public interface OnFrmListener {
}
