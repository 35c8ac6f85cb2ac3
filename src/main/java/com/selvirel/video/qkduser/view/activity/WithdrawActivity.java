/*
 * A wallet screen that chooses SwtjWithdrawFragment when ProductUtil.isSwtj() is true and
 * WithdrawFragment otherwise. It forwards the launching intent's extras as that fragment's
 * arguments.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.product.ProductUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkduser.view.fragment.SwtjWithdrawFragment;
import com.selvirel.video.qkduser.view.fragment.WithdrawFragment;

@Route("qkan://app/withdraw_laotie")
public class WithdrawActivity extends SingleFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        initStatusBar();
        // This runs every time the view is initialised, setting the first-withdraw intro flag to
        // false.
        SpUtil.putBoolean("key_intro_withdraw_first", false);
    }


    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        Fragment fragment = ProductUtil.isSwtj() ? new SwtjWithdrawFragment() : new WithdrawFragment();
        // Without extras, the fragment gets no arguments at all rather than an empty bundle.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initTitleBar() {
        setPageTitle("我的钱包");
    }
}
