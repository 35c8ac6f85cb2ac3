package com.selvirel.video.qkdbase.widget.slidview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner slot of the clean home.
 */
public class BannerSlideShowView extends FrameLayout {

    /**
     * Only the XML constructor exists, so it is inflated from a layout.
     */
    public BannerSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
