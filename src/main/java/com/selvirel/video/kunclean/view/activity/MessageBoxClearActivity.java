/*
 * Routes to the message box clearing page. createFragment sends a flavor event and returns a new
 * MessageBoxClearFragment for SingleFragmentActivity to host. initData checks the launching intent
 * and reports the visit only when it came from a notification.
 */
package com.selvirel.video.kunclean.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.kunclean.view.fragment.MessageBoxClearFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

import statistic.report.ReportUtil;

@Route("qkan://app/message_box_clear")
public class MessageBoxClearActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        // notify the flavor handler that the message box clear page is opened
        AppFlavorHelper.getInstance().getFlavor().onEvent(30, Integer.valueOf(8));
        return new MessageBoxClearFragment();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentStatusBar(this);
    }

    @Override
    public void initStatusBarTextMode() {
        setStatusBarDarkText(false);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("extra_push_jump_from");
            if (TextUtils.equals(from, "notify")) {
                ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType("5"));
            }
        }
    }
}
