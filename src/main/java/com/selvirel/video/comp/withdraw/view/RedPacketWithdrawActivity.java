/*
 * Hosts the red-packet withdraw page as the single fragment of a SingleFragmentActivity, which
 * createFragment builds new.
 */
package com.selvirel.video.comp.withdraw.view;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.view.fragment.RedPacketWithdrawFragment;

/**
 * The screen of the red-packet withdraw page.
 */
public class RedPacketWithdrawActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new RedPacketWithdrawFragment();
    }
}
