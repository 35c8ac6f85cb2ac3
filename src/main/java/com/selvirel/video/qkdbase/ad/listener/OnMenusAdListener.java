package com.selvirel.video.qkdbase.ad.listener;

/**
 * Result of an ad bound into a menu or task entry.
 */
public interface OnMenusAdListener {

    /**
     * The ad's outcome arrives as one of these two separate calls.
     */
    void onAdSuccess();

    void onAdFailed();
}
