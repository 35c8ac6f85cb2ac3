/*
 * Opens one cleaning flow, chosen by the intent's "from" extra. For that flow it sets the page
 * title and adds the first fragment: a scan, a removal or a result screen. The other extras pass
 * through to the fragment factories unchanged. Launches whose push-jump extra equals "notify" are
 * reported as notification jumps. The back key first goes to a registered callback and then to a
 * success fragment, if one is showing. Anything left over goes to the default handling.
 */
package com.selvirel.video.kunclean.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkFragment;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessFragment;
import com.selvirel.video.kunclean.view.fragment.ScanJunkFragment;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.view.ISwitchToDetail;

import statistic.report.ReportUtil;

@Route("qkan://app/remove_junk")
public class RemoveJunkActivity extends BaseActivity implements ISwitchToDetail {

    /**
     * Set through setBackPressedCallback and checked first in onKeyDown; when it returns true the
     * back key is consumed there.
     */
    private MainActivity.BackPressedCallback backPressedCallback;

    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        // TextUtils.equals returns false when the extra is missing, so only an explicit "notify"
        // value is reported.
        if (intent != null
                && TextUtils.equals(intent.getStringExtra("extra_push_jump_from"), "notify")) {
            ReportUtil.reportNotifyJump(ReportInfo.newInstance()
                    .setAction("1")
                    .setType("3"));
        }
    }

    /**
     * Left empty, so calls through ISwitchToDetail have no effect here.
     */
    @Override
    public void switchToDetail(Bundle bundle, int otherRes, boolean event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_junk;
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
    protected void initView() {
        // Defaults to 1, so an intent without "from" takes the case-1 path; a value with no case
        // (for example 5 or 7) leaves the container empty and sets no title.
        int from = getIntent().getIntExtra("from", 1);
        boolean includeCacheJunk = getIntent().getBooleanExtra("include_cache_junk", true);
        boolean includeAPKJunk = getIntent().getBooleanExtra("include_apk_junk", true);
        long size = getIntent().getLongExtra("size", 0);
        boolean autoClean = getIntent().getBooleanExtra("auto_clean", false);
        boolean hasJumped = getIntent().getBooleanExtra("extra_has_jump", false);
        String tId = getIntent().getStringExtra("task_id");
        // A recreated activity gets its old fragment back; the flow starts again in its place.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (restored != null) {
            // Runs now rather than queued, so the old fragment is gone before the add below and
            // the container holds one fragment.
            getSupportFragmentManager().beginTransaction().remove(restored).commitNowAllowingStateLoss();
        }
        switch (from) {
            case 2:
                setPageTitle("手机加速");
                // hasJumped skips the removal step and goes straight to the result screen, with
                // both result flags false.
                if (hasJumped) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkSuccessFragment
                            .newInstance(from, size, false, false, tId)).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkFragment.newInstance(from, size,
                            includeCacheJunk, includeAPKJunk, tId)).commitAllowingStateLoss();
                }
                break;
            case 3:
                AppFlavorHelper.getInstance().getFlavor().onEvent(30, 3); // 30_3 微信专清
                setPageTitle("微信清理");
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkFragment.newInstance(from, size,
                        includeCacheJunk, includeAPKJunk, tId)).commitAllowingStateLoss();
                break;
            case 1:
                AppFlavorHelper.getInstance().getFlavor().onEvent(30, 1); // 30_1 垃圾清理
                setPageTitle("垃圾清理");
                // If no scan is needed, the result screen is shown at once with the size from the
                // intent, which defaults to 0.
                if (CleanTaskManager.getInstance().isJunkScanNeeded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, ScanJunkFragment
                            .newInstance(from, includeCacheJunk, includeAPKJunk, autoClean, tId)).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkSuccessFragment
                            .newInstance(from, size, false, false, tId)).commitAllowingStateLoss();
                }
                break;
            case 6:
                setPageTitle("短视频专清");
                if (hasJumped) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkSuccessFragment
                            .newInstance(from, size, false, false, tId)).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkFragment.newInstance(from, size,
                            includeCacheJunk, includeAPKJunk, tId)).commitAllowingStateLoss();
                }
                break;
            case 8:
                setPageTitle("通知栏清理");
                if (hasJumped) {
                    // Inside this branch hasJumped is true, so !hasJumped passes false for both
                    // flags, the same as cases 2 and 6.
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkSuccessFragment
                            .newInstance(from, size, !hasJumped, !hasJumped, tId)).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkFragment.newInstance(from, size,
                            includeCacheJunk, includeAPKJunk, tId)).commitAllowingStateLoss();
                }
                break;
            case 9:
                setPageTitle("超强省电");
                // No removal step in this flow; with hasJumped false the call is newInstance(9,
                // size, true, true, tId), and with it true both flags are false.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkSuccessFragment
                        .newInstance(from, size, !hasJumped, !hasJumped, tId)).commitAllowingStateLoss();
                break;
            case 4:
                AppFlavorHelper.getInstance().getFlavor().onEvent(30, 4); // 30_4 手机降温
                setPageTitle("手机降温");
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RemoveJunkSuccessFragment
                        .newInstance(from, size, !hasJumped, !hasJumped, tId)).commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: the callback is asked first, and only if it declines does a showing
        // RemoveJunkSuccessFragment get the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (backPressedCallback != null &&
                        backPressedCallback.handleBackPressed()) {
                    return true;
                }
                Fragment result = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (result instanceof RemoveJunkSuccessFragment) {
                    // Installing a callback that always returns true before calling onBackClick
                    // makes every later back press stop at the first check. Those presses reach
                    // neither the fragment nor the default handling.
                    setBackPressedCallback(() -> true);
                    ((RemoveJunkSuccessFragment) result).onBackClick(null);
                    return true;
                }
            } catch (Exception e) {
                // On any exception the code falls through to super.onKeyDown, so the default back
                // handling still runs.
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBackPressedCallback(MainActivity.BackPressedCallback callback) {
        this.backPressedCallback = callback;
    }

    /**
     * Left empty; source switches are ignored on this page.
     */
    @Override
    public void onSwitchSource(String source) {

    }
}
