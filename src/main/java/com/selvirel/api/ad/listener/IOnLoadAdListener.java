package com.selvirel.api.ad.listener;

/**
 * Whether an ad asked for was bound (or shown) or not.
 */
public interface IOnLoadAdListener {

    void onAdLoadSuccess();

    /**
     * Does nothing by default, so a listener with no failure handling can leave it out.
     */
    default void onAdFailed() {
    }
}
