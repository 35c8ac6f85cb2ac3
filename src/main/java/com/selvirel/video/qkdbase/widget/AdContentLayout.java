/*
 * Extends the ad card with two views. A close button is pinned over the top-right corner of the
 * whole layout, and a "watch" text sits at the bottom of the card's column. Callers get both
 * through the getters and attach their own click handling.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * The small-video content ad: an ad card with a close button and a "watch" entry.
 */
public class AdContentLayout extends AdPersonalLayout {

    private final TextView closeView;
    private final TextView watchView;

    public AdContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeView = new TextView(getContext());
        closeView.setId(R.id.ad_close);
        closeView.setText("×");
        // Added to this layout rather than adRoot, so it lies over the card's corner.
        addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        watchView = new TextView(getContext());
        watchView.setText("去看看");
        // adRoot is the card's vertical column, so this goes in below the detail button.
        adRoot.addView(watchView);
    }

    public View getCloseView() {
        return closeView;
    }

    public View getWatchView() {
        return watchView;
    }

    /** The logo of the ad's source (1 CPC, 2 Pangle...). */
    public void setLogoView(int adFrom, int logoRes) {
        // Shows the given logo resource, which the base card keeps hidden by default.
        getLogoView().setImageResource(logoRes);
        getLogoView().setVisibility(VISIBLE);
    }

    public void setTitleText(String text) {
        setTitle(text);
    }
}
