package com.selvirel.api.ad.listener;

/**
 * Callbacks of the ad component (IOnLoadAdListener).
 */
public interface IOnLoadAdListener {

    void onAdLoadSuccess();

    default void onAdFailed() {
    }
}
