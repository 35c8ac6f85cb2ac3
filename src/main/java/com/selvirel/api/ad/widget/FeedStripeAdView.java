package com.selvirel.api.ad.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The stripe ad view of the feed, as the ad API names it.
 */
public class FeedStripeAdView extends FrameLayout {

    public FeedStripeAdView(Context context) {
        super(context);
    }
}
