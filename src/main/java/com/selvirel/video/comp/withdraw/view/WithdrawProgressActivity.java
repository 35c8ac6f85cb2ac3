/*
 * Hosts the withdraw progress fragment in a SingleFragmentActivity and sets the screen's title.
 */
package com.selvirel.video.comp.withdraw.view;

import android.support.v4.app.Fragment;

import com.selvirel.video.comp.withdraw.view.fragment.WithdrawProgressFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * The screen of the withdraw progress page.
 */
public class WithdrawProgressActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new WithdrawProgressFragment();
    }

    @Override
    public void initTitleBar() {
        // Overrides the base title bar setup so this screen carries the progress title.
        setPageTitle("提现进度");
    }
}
