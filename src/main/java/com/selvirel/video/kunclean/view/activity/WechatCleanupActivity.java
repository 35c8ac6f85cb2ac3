/*
 * Hosts the WeChat cleanup fragment. On each successful creation it logs a flavor event and sends
 * an entry report. A fragment restored by the framework is reused rather than duplicated.
 * Finishing clears four static caches in CleanUtil, and the back key is routed to the fragment.
 */
package com.selvirel.video.kunclean.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.fragment.WechatCleanupFragment;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.util.CleanUtil;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;

import statistic.report.ReportUtil;

@Route("qkan://app/wechat_cleanup")
public class WechatCleanupActivity extends BaseActivity{

    /**
     * The fragment that receives back presses; assigned in onCreate either from the restored
     * container or as a new instance.
     */
    WechatCleanupFragment wechatCleanupFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    public void initPageFeatures() {
        setPageFeatureEnabled(false);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.applyStatusBarStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base onCreate throws, the error goes to the crash report, the page closes and the
        // event, fragment setup and report below are skipped.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            closePage();
            return;
        }
        AppFlavorHelper.getInstance().getFlavor().onEvent(30, 3); // 30_3 微信专清
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the framework has already put the fragment back, so it is reused
        // instead of a second one being added.
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) instanceof WechatCleanupFragment) {
            wechatCleanupFragment = (WechatCleanupFragment) fragmentManager.findFragmentById(R.id.fragmentContainer);
        } else {
            wechatCleanupFragment = new WechatCleanupFragment();
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, wechatCleanupFragment).commitAllowingStateLoss();
        }
        ReportUtil.reportWechatCleanup(ReportInfo.newInstance()
                .setAction("0")
                .setType("0")
                .setStatus("0"));
    }

    @Override
    public void finish() {
        // The four CleanUtil caches are static, so they are cleared on each finish and not just
        // when this object goes away.
        super.finish();
        CleanUtil.firstWechatCache.clear();
        CleanUtil.secondWechatCache.clear();
        CleanUtil.thirdWechatCache.clear();
        CleanUtil.fourthWechatCache.clear();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the fragment's onBackClick alone decides whether
        // the page closes.
        wechatCleanupFragment.onBackClick(null);
    }
}
