/*
 * Routes to a page that hosts JunkPermissionsFragment under a transparent status bar with light
 * text. Each finish call sends a junk-permission report.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.kunclean.view.fragment.JunkPermissionsFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

import statistic.report.ReportUtil;

@Route("qkan://app/junk_permissions")
public class JunkPermissionsActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new JunkPermissionsFragment();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentStatusBar(this);
    }

    @Override
    public void initStatusBarTextMode() {
        setStatusBarDarkText(false);
    }

    /**
     * The report is sent after super.finish on every call, with action "2" and result "9". The
     * guide page sends the same action with result "10", which tells the two pages apart.
     */
    @Override
    public void finish() {
        super.finish();

        ReportUtil.reportJunkPermission(ReportInfo.newInstance()
                .setAction("2")
                .setResult("9"));
    }
}
