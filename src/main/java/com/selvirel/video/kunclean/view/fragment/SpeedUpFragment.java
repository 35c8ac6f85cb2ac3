/*
 * Speeds up the phone by stopping background apps, on a rocket screen. initData takes the running
 * apps at once but shows them only after SCAN_MS; an empty list goes straight to the remove-junk
 * page. The start button hands the stopping of the checked apps to HandleActionManager under 1005,
 * flies the rocket for LAUNCH_MS and then shows the count for END_MS. After that the end step
 * opens the remove-junk page and finishes the activity. Every delayed step goes through one
 * handler, so removeCallbacksAndMessages(null) cancels them all.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.video.kunclean.CpuCoolManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.adapter.AppProcessAdapter;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.model.AppInfoModel;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import java.util.List;

/**
 * Speed up: finds the apps running in the background (at least SCAN_MS on the rocket screen), lists
 * them to pick from, then launches the rocket and has the junk flow stop the picked ones (action
 * 1005), showing how many on the end screen first. Without usage access a panel offers its page.
 * The views are bound by SpeedUpFragment_ViewBinding.
 */
public class SpeedUpFragment extends BaseFragment {

    /** Tool id of the speed-up. */
    private static final int TOOL = 2;
    /**
     * Minimum time the scanning screen shows, even when runningApps returns at once.
     */
    private static final long SCAN_MS = 1500;
    /**
     * Length of the rocket's flight; the end screen appears when it ends.
     */
    private static final long LAUNCH_MS = 2000;
    /**
     * How long the end screen stays before the page moves on by itself.
     */
    private static final long END_MS = 1500;

    TextView mTvNavTitle;
    TextView mTvContent;
    View mLayoutSpeedUpRoot;
    View mLayoutSpeedUp;
    SimpleDraweeView mIvCloud;
    SimpleDraweeView mIvLauncher;
    ImageView mIvLightCircle;
    SimpleDraweeView mIvRocket;
    SimpleDraweeView mIvRocketFlame;
    View mLayoutSpeedEnd;
    TextView mTvSpeedUpIng;
    TextView mTvSpeedEndCount;
    TextView mTvSpeedUpStart;
    View mLayoutSpeedDetail;
    TextView mTvSpeedDetailCount;
    FrescoRecyclerView mRecyclerView;
    TextView mTvDetailStart;
    View mLayoutSpeedPermission;
    SimpleDraweeView mSdvSpeedPermissionTop;
    SimpleDraweeView mSdvSpeedPermissionAction;

    /**
     * Shared by every delayed step in the fragment, so one removeCallbacksAndMessages(null)
     * cancels all pending ones.
     */
    private final Handler handler = new Handler();
    private AppProcessAdapter adapter;
    /**
     * Stays 0 unless start was tapped, so the empty-list path reports size 0 to the remove-junk
     * page.
     */
    private int speedUpCount;
    /**
     * Set on the first start tap, so a second tap cannot register the stop block or launch the
     * rocket again.
     */
    private boolean started;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_speed_up;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void initView(View view) {
        mTvNavTitle.setText("手机加速");
        adapter = new AppProcessAdapter(true);
        mRecyclerView.setLayoutManager(new CrashCatchLinearManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mTvSpeedUpIng.setText("正在检测后台应用…");
        mTvSpeedUpStart.setVisibility(View.GONE);
        mLayoutSpeedDetail.setVisibility(View.GONE);
        mLayoutSpeedEnd.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        List<AppInfoModel> apps = CpuCoolManager.runningApps();
        // The list is fetched now but shown only after SCAN_MS, so the scan screen lasts at least
        // that long.
        handler.postDelayed(() -> showApps(apps), SCAN_MS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so the panel hides once the user returns from the usage
        // access settings with access granted.
        mLayoutSpeedPermission.setVisibility(hasUsageAccess() ? View.GONE : View.VISIBLE);
    }

    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; any other mode, the default one included, shows the panel.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    private void showApps(List<AppInfoModel> apps) {
        // With nothing in the background there is nothing to pick, so the flow skips straight to
        // the remove-junk page with count 0.
        if (apps.isEmpty()) {
            openRemoveJunkPage();
            return;
        }
        mTvSpeedUpIng.setText("");
        mTvContent.setText(String.format("发现%d款应用正在后台运行", apps.size()));
        mTvSpeedDetailCount.setText(String.valueOf(apps.size()));
        mTvSpeedUpStart.setVisibility(View.VISIBLE);
        mLayoutSpeedDetail.setVisibility(View.VISIBLE);
        // Once the list is shown, the user picks apps in the adapter, and the start button reads
        // the checked ones back.
        adapter.setNewData(apps);
    }

    public void onSpeedUpStartClick(View view) {
        if (started) {
            return;
        }
        started = true;
        List<AppInfoModel> picked = adapter.getCheckedApps();
        // The count drives both the end screen and the percent reported; for example 7 picked
        // gives 14, and 20 picked gives 40, capped to 30.
        speedUpCount = picked.size();
        // The speed gained: 2% for each app stopped, at most 30%.
        int percent = Math.min(30, speedUpCount * 2);
        ActivityManager am = (ActivityManager) getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The block is only handed over here; whenever it runs, it stops each picked package and
        // then posts the count and percent to the task manager through the handler.
        HandleActionManager.getInstance().observe(1005, () -> {
            for (AppInfoModel app : picked) {
                am.killBackgroundProcesses(app.getPackageName());
            }
            handler.post(() -> CleanTaskManager.getInstance().onTaskComplete(TOOL, new int[]{picked.size(), percent}));
        }, null);
        mLayoutSpeedDetail.setVisibility(View.GONE);
        mTvSpeedUpStart.setVisibility(View.GONE);
        mTvSpeedUpIng.setText("正在加速…");
        mIvRocketFlame.setVisibility(View.VISIBLE);
        // The rocket rises by the root layout's full height, so it leaves the visible area by the
        // end of the flight.
        ObjectAnimator.ofFloat(mIvRocket, "translationY", 0, -mLayoutSpeedUpRoot.getHeight()).setDuration(LAUNCH_MS).start();
        // Runs when the flight animation ends, since both use LAUNCH_MS.
        handler.postDelayed(() -> {
            mLayoutSpeedUp.setVisibility(View.GONE);
            mLayoutSpeedEnd.setVisibility(View.VISIBLE);
            mTvSpeedEndCount.setText(String.valueOf(speedUpCount));
            // The end screen moves on by itself after END_MS unless the user taps it first.
            handler.postDelayed(() -> onSpeedUpEndClick(mLayoutSpeedEnd), END_MS);
        }, LAUNCH_MS);
    }

    public void onSpeedUpEndClick(View view) {
        // Clears the pending auto step, so a tap on the end screen and the timer cannot both open
        // the next page.
        handler.removeCallbacksAndMessages(null);
        openRemoveJunkPage();
    }

    private void openRemoveJunkPage() {
        // Timers can fire after the activity is gone; the page opens only while it is alive.
        if (!isActivityAlive()) {
            return;
        }
        String taskId = activityRef.get().getIntent().getStringExtra("task_id");
        // Passes the tool id 2, the number of apps stopped as a long, and the task id the activity
        // was opened with.
        Router.build("qkan://app/remove_junk").with("from", TOOL).with("size", (long) speedUpCount)
                .with("task_id", taskId).go(activityRef.get());
        // The speed-up screen closes behind the remove-junk page, so back does not return to it.
        activityRef.get().finish();
    }

    public void onUsedPermissionStartClick(View view) {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public void onBackClick(View view) {
        goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending steps, so no showApps or end step touches the views after they are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
