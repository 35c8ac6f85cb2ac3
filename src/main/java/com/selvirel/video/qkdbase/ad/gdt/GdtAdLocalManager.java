package com.selvirel.video.qkdbase.ad.gdt;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;


/**
 * GDT ads (platform 3) kept ready per placement. This program has no GDT loader, so none is ever
 * ready: a GDT ad asked for fails and the caller goes on to its backup source.
 */
public class GdtAdLocalManager {

    private static final GdtAdLocalManager INSTANCE = new GdtAdLocalManager();

    public static GdtAdLocalManager getInstance() {
        return INSTANCE;
    }

    public Object getCachedFeedOb(AdPlot plot, String itemPosition, int from) {
        // Always null, so callers use their backup source.
        return null;
    }

    public void bindWeatherAd(AdItemModel2 item, AdPlot plot, IWeatherAdView adView, int errorCode, OnLoadAdListener listener) {
        if (listener != null) {
            // Fails synchronously with the caller's own error code; without a listener, nothing
            // happens.
            listener.onAdLoadFailed(plot, errorCode);
        }
    }

    public void bindWeatherNewsAd(AdPlot plot, NewsItemModel model, IWeatherLargeImageAdView adView, OnAdActionListener listener, String from) {
        // 3 is the GDT platform number; the news item gets the exchange view, as CPC's wait does
        // with 1.
        AdUtil.bindNewsFeedExchangeView(listener, adView, model, 3, from, plot);
    }

    /** Nothing to preload without a GDT loader. */
    public void preload() {
    }

    /** Nothing is kept. */
    public void clear() {
    }
}
