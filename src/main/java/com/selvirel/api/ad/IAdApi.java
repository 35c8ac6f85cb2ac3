/*
 * Declares the general ad calls, from initAd through load, show and bind calls driven by AdOptions
 * to releaseAd and resumeAd, which IAdQkdApi extends and AdQkdEmptyComp implements as no-ops.
 */
package com.selvirel.api.ad;

import android.app.Activity;
import android.content.Context;

import com.selvirel.api.ad.listener.IOnLoadAdListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.api.ad.model.AdOptions;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.comp.api.IComponentApi;

public interface IAdApi extends IComponentApi {
    void initAd(Context context, boolean enabled, String channel);

    void showAd(Activity activity, AdOptions options);

    void showSplashAd(Activity activity, AdOptions options);

    void preloadAd(AdOptions options);

    /**
     * Returns void, so results arrive only through the listener; AdQkdEmptyComp never calls it.
     */
    void loadAd(Activity activity, AdOptions options, IOnLoadAdListener listener);

    void bindAdViewOptions(IAdView adView, AdOptions options, IOnLoadAdListener listener);

    void showInterstitialAd(Activity activity, AdOptions options, IOnLoadAdListener listener);

    void releaseAd(Activity activity);

    void resumeAd();

    void showRewardAd(Activity activity, AdOptions options, OnRewardAdListener listener);
}
