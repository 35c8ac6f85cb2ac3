package com.selvirel.video.qkdbase.ad.cpc;

import android.util.SparseArray;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;

import java.lang.ref.SoftReference;

/**
 * The first CPC feed ads, before any pool exists: they are loaded for the item when it is bound.
 */
public class CpcFirstAdWaitManager {

    private static final CpcFirstAdWaitManager INSTANCE = new CpcFirstAdWaitManager();

    /**
     * Volatile, so the flag set on one thread is seen on others.
     */
    private volatile boolean firstAdShown;

    public static CpcFirstAdWaitManager getInstance() {
        return INSTANCE;
    }

    public void waitFeedAd(AdPlot plot, VideoItemModel model, AdBaseViewHolder holder, OnAdActionListener listener,
                           String from, SparseArray<SoftReference<NativeUnifiedADData>> saveAdMap) {
        // Video items bind their first ad through CpcAdManager2, with the caller's map of saved
        // ads passed along.
        CpcAdManager2.getInstance().bindFeedFirstAd(plot, model, holder, listener, from, saveAdMap);
    }

    /** A news item gets another source's ad until CPC ads are flowing. */
    public void waitNewsFeedAd(AdPlot plot, NewsItemModel model, IWeatherLargeImageAdView adView, OnAdActionListener listener, String from) {
        // 1 is the CPC platform number, as CpcAdLoader reports it; GDT passes 3 the same way.
        AdUtil.bindNewsFeedExchangeView(listener, adView, model, 1, from, plot);
    }

    public void onFirstAdShown() {
        firstAdShown = true;
    }

}
