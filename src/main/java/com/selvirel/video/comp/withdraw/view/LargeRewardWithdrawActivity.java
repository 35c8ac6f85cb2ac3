package com.selvirel.video.comp.withdraw.view;

import android.support.v4.app.Fragment;

import com.selvirel.video.comp.withdraw.view.fragment.LargeRewardWithdrawFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * The screen of the large-reward page; the page sets its title.
 */
public class LargeRewardWithdrawActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        // Creates a new page each time, with no arguments passed to it.
        return new LargeRewardWithdrawFragment();
    }
}
