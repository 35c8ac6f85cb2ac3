package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The ad stripe at the top of the weather page.
 */
public class TopStripeAdView extends AdPersonalLayout {

    /**
     * The only constructor takes attrs, as when the stripe is inflated from a layout.
     */
    public TopStripeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
