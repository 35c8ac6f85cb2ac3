/*
 * Asks the ad manager for the COIN_PULL_LIVE_LAST placement's ad over a given screen, through one
 * shared instance.
 */
package com.selvirel.comp.ad.manager;

import android.app.Activity;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdManager2;

/**
 * The pull-live ad shown over a screen.
 */
public class GtPlAdManager {

    private static final GtPlAdManager INSTANCE = new GtPlAdManager();

    public static GtPlAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether an ad appears is left to AdManager2.
     */
    public void show(Activity activity) {
        AdManager2.getInstance().requestAd(activity, AdPlot.COIN_PULL_LIVE_LAST);
    }
}
