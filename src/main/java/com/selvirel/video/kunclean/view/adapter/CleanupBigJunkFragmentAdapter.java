/*
 * Builds the two large-file tabs, picture then video, and serves them to a ViewPager by position.
 * setJunkScanListener must be called before initFragments, because initFragments hands each new
 * fragment the listener held at that moment. A listener set later never reaches tabs that already
 * exist.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvirel.video.kunclean.view.fragment.BigJunkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The large-file pages: pictures, then videos; each tells the listener its size.
 */
public class CleanupBigJunkFragmentAdapter extends FragmentPagerAdapter {

    private final List<BigJunkFragment> fragments = new ArrayList<>();
    private BigJunkFragment.JunkScanListener junkScanListener;

    public CleanupBigJunkFragmentAdapter(Activity activity, FragmentManager fm) {
        super(fm);
    }

    public void setJunkScanListener(BigJunkFragment.JunkScanListener listener) {
        this.junkScanListener = listener;
    }

    /**
     * Clears the list first, so a repeat call replaces both tabs instead of adding two more; until
     * this runs, getCount is 0.
     */
    public void initFragments() {
        fragments.clear();
        fragments.add(BigJunkFragment.newInstance(BigJunkFragment.TYPE_IMAGE));
        fragments.add(BigJunkFragment.newInstance(BigJunkFragment.TYPE_VIDEO));
        for (BigJunkFragment fragment : fragments) {
            fragment.setJunkScanListener(junkScanListener);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
