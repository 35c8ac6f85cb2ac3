package com.kwad.sdk.contentalliance.home.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a content page's items. It remembers the item shown before the current one.
 */
public class SlidePlayViewPager extends ViewPager {
    private int preItem;

    public SlidePlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            // Starts at 0, so getPreItem returns 0 before any selection.
            private int current;

            @Override
            public void onPageSelected(int position) {
                // Selecting 1 and then 4 leaves preItem at 1.
                preItem = current;
                current = position;
            }
        });
    }

    public int getPreItem() {
        return preItem;
    }
}
