package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;

/**
 * Base of the weather pages' ad views: the placement and item shown, when it was shown, and the
 * reload of the placement's ad every refresh period (from the weather ad config) while on screen.
 */
public abstract class BaseRefreshWeatherAdView extends NativeAdContainer implements IWeatherAdView {

    protected AdPlot mAdPlot;
    protected AdItemModel2 mAdInfo;
    protected long mAdShowTime;
    /**
     * True while a reload is pending, so repeated registrations post only one.
     */
    private boolean observing;

    private final Runnable refresh = () -> {
        // Cleared first so that a later registerObserver can post again.
        observing = false;
        // No reload once detached or without a placement.
        if (mAdPlot != null && isAttachedToWindow()) {
            WeatherAdManager.getInstance().loadAdWithoutListener(mAdPlot, this);
        }
    };

    public BaseRefreshWeatherAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdPlot(AdPlot plot) {
        mAdPlot = plot;
    }

    @Override
    public void setAdInfo(AdItemModel2 item) {
        mAdInfo = item;
    }

    @Override
    public void setAdShowTime(long time) {
        mAdShowTime = time;
    }

    /** Schedules the next reload; a period of 0 seconds means no reload. */
    @Override
    public void registerObserver() {
        int seconds = WeatherAdManager.getInstance().getRefreshFrequency();
        if (seconds > 0 && !observing) {
            observing = true;
            // Seconds to milliseconds as a long: 30 gives 30000.
            postDelayed(refresh, seconds * 1000L);
        }
    }

    @Override
    public void onAdFailed() {
        // A failed ad cancels the pending reload.
        removeCallbacks(refresh);
        observing = false;
    }

    /** Shows the view, sliding it in from the top when asked. */
    @Override
    public void showAdWithAnima(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            // Starts one full height above and slides down into place over 300 ms. A view with
            // height 0 does not visibly move.
            TranslateAnimation in = new TranslateAnimation(0, 0, -getHeight(), 0);
            in.setDuration(300);
            startAnimation(in);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresh);
        observing = false;
        super.onDetachedFromWindow();
    }
}
