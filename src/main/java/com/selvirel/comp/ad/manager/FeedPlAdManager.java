package com.selvirel.comp.ad.manager;

import android.view.View;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.qkdbase.ad.AdManager2;

/**
 * The pull-live ad shown in the feed: bound into the feed's view while started.
 */
public class FeedPlAdManager {

    private static final FeedPlAdManager INSTANCE = new FeedPlAdManager();

    private IAdView adView;

    public static FeedPlAdManager getInstance() {
        return INSTANCE;
    }

    public void bindView(IAdView adView) {
        this.adView = adView;
    }

    /** Lets the view go if it is the one bound. */
    public void unbindView(IAdView adView) {
        if (this.adView == adView) {
            this.adView = null;
        }
    }

    public void start() {
        if (adView != null) {
            AdManager2.getInstance().bindAdPlotView(AdPlot.COIN_PULL_LIVE_FRONT, adView, null);
        }
    }

    public void stop() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }
}
