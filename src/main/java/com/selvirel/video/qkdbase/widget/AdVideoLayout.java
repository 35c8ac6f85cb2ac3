/*
 * Adds a countdown over the top-right corner of the ad card. Its methods only pass calls on,
 * either to that CountdownTextView (listeners, time in seconds, start, hide) or to the base card.
 * getAdContainer hands out the CPC container, and setInsCoverBlurBg simply loads its url as the
 * cover.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The ad after a video: an ad card with a countdown before the next video.
 */
public class AdVideoLayout extends AdPersonalLayout {

    private final CountdownTextView countdownView;

    public AdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        countdownView = new CountdownTextView(getContext());
        // Added to this layout rather than adRoot, so the countdown stays visible even when
        // setAdFrom hides the card column for CPC ads.
        addView(countdownView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ViewGroup getAdContainer() {
        return getCpcAdContainer();
    }

    /** The video after is a small video (vertical): this ad shows as one. */
    public boolean isInsSmallVideo() {
        // Returns false here, so this ad never shows as a small video.
        return false;
    }

    public void setInsCoverBlurBg(String url) {
        setCoverImg(url);
    }

    public void setTipsLayoutVisibility(boolean visible) {
        // Affects only the countdown; the rest of the card is left unchanged.
        countdownView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addOnCountdownListener(CountdownTextView.OnCountdownListener listener) {
        countdownView.addOnCountdownListener(listener);
    }

    public void setCountdownTime(int seconds) {
        countdownView.setCountdownTime(seconds);
    }

    public void startCountdownTime() {
        countdownView.startCountdown();
    }

    public void hideCountdownTime() {
        countdownView.hideCountdownTime();
    }
}
