package com.selvirel.api.ad.listener;

import com.selvirel.api.ad.constants.AdPlot;

/**
 * A load listener that hears only what it overrides; the placement forms (with the plot and the
 * page index or error code) pass on to the plain ones unless overridden.
 */
public interface OnLoadAdListener extends IOnLoadAdListener {

    @Override
    default void onAdLoadSuccess() {
    }

    @Override
    default void onAdFailed() {
    }

    default void onAdLoadSuccess(AdPlot plot, int index) {
        // Forwards to the plain form by default, so overriding only onAdLoadSuccess() still hears
        // placement loads.
        onAdLoadSuccess();
    }

    default void onAdLoadFailed(AdPlot plot, int errorCode) {
        // Drops the error code by default and forwards to onAdFailed().
        onAdFailed();
    }
}
