package com.selvirel.video.kunclean.widget.appbar;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * An app bar that keeps its current scroll offset.
 */
public class CustomAppBarLayout extends AppBarLayout {

    /** The bar has scrolled to offset (0 or negative). */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(CustomAppBarLayout appBarLayout, int offset);
    }

    private int curOffset;

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast picks AppBarLayout's listener type, because the nested interface has the same
        // simple name.
        addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, offset) -> curOffset = offset);
    }

    /**
     * 0 until the first offset change, and negative once the bar scrolls up.
     */
    public int getCurOffset() {
        return curOffset;
    }
}
