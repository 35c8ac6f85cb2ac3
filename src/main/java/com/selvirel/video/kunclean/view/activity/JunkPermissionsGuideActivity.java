/*
 * Routes to a page that hosts JunkPermissionsGuideFragment under a transparent status bar with
 * light text. Closing the page through finish sends a junk-permission report.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.kunclean.view.fragment.JunkPermissionsGuideFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

import statistic.report.ReportUtil;

@Route("qkan://app/junk_permissions_guide")
public class JunkPermissionsGuideActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new JunkPermissionsGuideFragment();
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
     * Runs on every finish call, after the base finish. It sends action "2" with result "10",
     * while the non-guide permission page sends result "9".
     */
    @Override
    public void finish() {
        super.finish();

        ReportUtil.reportJunkPermission(ReportInfo.newInstance()
                .setAction("2")
                .setResult("10"));
    }
}
