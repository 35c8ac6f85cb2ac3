package com.selvirel.video.qkdbase.widget.indicator;

import android.content.Context;

/**
 * The tab title of the clean tools' pagers.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * Behaves exactly as SimplePagerTitleView: its colour switches at once on selection.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
