/*
 * Keeps a MagicIndicator on the pager's page: it selects the current page at once, then forwards
 * each later page selection.
 */
package com.selvirel.video.qkdbase.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Keeps a tab bar on the pager's page.
 */
public class ViewPagerHelper {

    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        // This covers the page already showing, which the listener would not report.
        indicator.onPageSelected(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
