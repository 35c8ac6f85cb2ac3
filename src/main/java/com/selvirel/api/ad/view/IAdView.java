package com.selvirel.api.ad.view;

import android.view.View;
import android.view.ViewGroup;

import com.analytics.sdk.client.media.MediaAdView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;

/**
 * A view the ad component binds an ad into: title, cover, icon, advertiser, action label, logo of
 * the source, and containers for ads that bring their own views (CPC, GDT, WY).
 */
public interface IAdView extends IAdActionView {

    ViewGroup getCurrentView();

    void setVisibility(int visibility);

    /** The ad's source (1 CPC, 2 Pangle, 3 GDT, 4 WY): which parts the view shows. */
    void setAdFrom(int adFrom);

    void reset();

    void setTitle(String title);

    void setTag(String tag);

    void setCoverImg(String url);

    void setCoverImgVisibility(boolean visible);

    /** Views without an icon leave it out. */
    default void setIcon(String url) {
    }

    void setName(String name);

    void setVideoView(View view);

    void setWyAdView(View view);

    /**
     * The flag picks which source's logo the view shows.
     */
    void showAdLogo(boolean pangolin);

    void showAdWithAnima(boolean show);

    void setAdShowTime(long time);

    void onGdtRenderStart();

    ViewGroup getAdRoot();

    ViewGroup getCpcAdContainer();

    /**
     * GDT ads bind into this container and their video into getMediaView().
     */
    NativeAdContainer getNativeAdContainer();

    MediaView getMediaView();

    /**
     * The media view for WY ads; setWyAdView takes their other view.
     */
    MediaAdView getWyMediaView();
}
