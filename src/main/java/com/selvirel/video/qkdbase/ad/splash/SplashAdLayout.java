/*
 * Builds its three children in code: a full-size container that holds one ad view at a time, a
 * semi-transparent skip label at the top end, and the ad tip at the bottom start. setCountdown
 * starts a one-second tick on the view's handler that rewrites the skip label. When the count
 * reaches zero the tick calls onCountdownFinish, and detaching from the window cancels it.
 */
package com.selvirel.video.qkdbase.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The splash ad over the whole screen: the ad, a skip button that counts the seconds down, and the
 * "广告" tip. The countdown's end is told to the listener.
 */
public class SplashAdLayout extends FrameLayout implements ISplashAdLayout {

    public interface OnCountdownListener {
        void onCountdownFinish();

        void onSkip();
    }

    private final FrameLayout adContainer;
    private final TextView skipView;
    private final TextView tipsView;
    private OnCountdownListener countdownListener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the check, so setCountdown(3) shows 3, then 2 and 1 a
            // second apart, and finishes one second after 1 is shown, three seconds in all. A
            // count of 0 or less finishes after the first second.
            secondsLeft--;
            if (secondsLeft > 0) {
                skipView.setText("跳过 " + secondsLeft);
                postDelayed(this, 1000);
            } else if (countdownListener != null) {
                countdownListener.onCountdownFinish();
            }
        }
    };

    public SplashAdLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the layout consumes touches on its blank areas instead of letting them
        // reach views behind it.
        setClickable(true);
        adContainer = new FrameLayout(context);
        adContainer.setId(R.id.splash_ad_container);
        addView(adContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int pad = ScreenUtil.dp2px(12);
        skipView = new TextView(context);
        skipView.setId(R.id.splash_skip);
        skipView.setText("跳过");
        skipView.setPadding(pad, pad / 2, pad, pad / 2);
        skipView.setBackgroundColor(0x66000000);
        skipView.setTextColor(Color.WHITE);
        LayoutParams skipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The top margin is three times the padding, about 36dp, which pushes the skip label
        // further down from the top edge.
        skipParams.setMargins(pad, pad * 3, pad, pad);
        addView(skipView, skipParams);
        tipsView = new TextView(context);
        tipsView.setId(R.id.splash_tips);
        tipsView.setText("广告");
        addView(tipsView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    @Override
    public void setAdFrom(int adFrom) {
        // Only source 2 adds the Pangle name to the tip; every other value shows the plain tip.
        tipsView.setText(adFrom == 2 ? "广告 · 穿山甲" : "广告");
    }

    @Override
    public void addAdView(View view) {
        // A view can have only one parent, and addView throws for a view that still has one, so it
        // is detached from its old parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adContainer.removeAllViews();
        adContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public View getSkipView() {
        return skipView;
    }

    @Override
    public void setCountdown(int seconds) {
        // Removing the pending tick first keeps a repeated call from running two ticks at once,
        // which would count down twice per second.
        removeCallbacks(tick);
        secondsLeft = seconds;
        skipView.setText("跳过 " + seconds);
        postDelayed(tick, 1000);
    }

    @Override
    public void setTipsVisibility(int visibility) {
        tipsView.setVisibility(visibility);
    }

    @Override
    public void setOnCountdownListener(OnCountdownListener listener) {
        countdownListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so no countdown callback fires after the layout leaves the
        // window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
