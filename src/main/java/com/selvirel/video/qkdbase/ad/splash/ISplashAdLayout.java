package com.selvirel.video.qkdbase.ad.splash;

import android.view.View;
import android.view.ViewGroup;

/**
 * The splash screen's ad area: the ad's view, its skip button with the countdown, and the "广告" tip.
 */
public interface ISplashAdLayout {

    /** The ad's source (1 CPC, 2 Pangle). */
    void setAdFrom(int adFrom);

    void addAdView(View view);

    ViewGroup getAdContainer();

    View getSkipView();

    /**
     * Starts counting down from seconds; the countdown listener hears the end.
     */
    void setCountdown(int seconds);

    void setTipsVisibility(int visibility);

    void setOnCountdownListener(SplashAdLayout.OnCountdownListener listener);

    /**
     * Same contract as View.postDelayed, so splash code can schedule work on the layout.
     */
    boolean postDelayed(Runnable action, long delayMillis);
}
