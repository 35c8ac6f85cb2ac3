package com.analytics.sdk.client.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the WY ad SDK's media view of native ads: a plain frame.
 */
public class MediaAdView extends FrameLayout {

    public MediaAdView(Context context) {
        super(context);
    }

    public MediaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
