package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The floating ad on the left of the weather page.
 */
public class LeftFloatAdView extends AdPersonalLayout {

    /**
     * Only the constructor LayoutInflater uses, so this view is built from XML.
     */
    public LeftFloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
