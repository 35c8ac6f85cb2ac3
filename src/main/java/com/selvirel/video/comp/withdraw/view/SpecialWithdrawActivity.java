package com.selvirel.video.comp.withdraw.view;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.view.fragment.SpecialWithdrawFragment;

/**
 * The screen of the special withdraw page: one option.
 */
public class SpecialWithdrawActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        // Creates a new page each time, with no arguments passed to it.
        return new SpecialWithdrawFragment();
    }
}
