/*
 * Supplies four WeChat cache tabs to a ViewPager, one fragment per kind, with each kind number
 * equal to its tab position.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvirel.video.kunclean.view.fragment.WechatCacheFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat file pages by kind: pictures, videos, stickers, other files.
 */
public class CleanupWechatCacheFragmentAdapter extends FragmentPagerAdapter {

    private static final int KINDS = 4;

    private final List<Fragment> fragments = new ArrayList<>();

    public CleanupWechatCacheFragmentAdapter(Activity activity, FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears first, so repeated calls keep exactly KINDS tabs. Kinds 0 to 3 are added in order, so
     * position 2 shows kind 2; before this call getCount is 0.
     */
    public void initFragments() {
        fragments.clear();
        for (int kind = 0; kind < KINDS; kind++) {
            fragments.add(WechatCacheFragment.newInstance(kind));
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
