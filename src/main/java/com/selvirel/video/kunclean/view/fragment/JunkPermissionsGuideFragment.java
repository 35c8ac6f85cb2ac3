/*
 * Walks the user through four permissions (auto-start, notification, storage, floating window),
 * opening the settings page of each missing one in turn and closing the activity once all four are
 * granted. refreshPermissionStatus packs the current grants into permissionBits and a
 * four-character binary string. startNextPermission scans that string from pendingIndex downward
 * and schedules openPermissionSettings, which then lowers pendingIndex. onResume re-enters
 * checkAndProceed, so each return from a settings page moves the walk one step on. The button
 * label also marks whether the walk has started.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.util.LifecycleHandler;
import com.selvirel.video.qkdbase.util.NotificationPageHelper;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;

import statistic.report.ReportUtil;

public class JunkPermissionsGuideFragment extends BaseFragment {
    @BindView(R2.id.iv_back)
    ImageView mIvBack;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R2.id.tv_fixed)
    TextView mTvFixed;

    private int permissionStatus;
    private String permissionStatusBinary;
    /**
     * The four type constants are character positions in permissionStatusBinary counted from the
     * left, so typeAutoStart (3) reads the lowest bit and typeFloatWindow (0) the highest.
     */
    private final int typeAutoStart = 3;
    private final int typeNotification = 2;
    private final int typeStorage = 1;
    private final int typeFloatWindow = 0;
    /**
     * Sum of granted flags: 1 auto-start, 2 notification, 4 storage, 8 floating window; 15 means
     * all are granted.
     */
    private int permissionBits = 0;
    /**
     * Next position to examine; a pass runs from 3 down to 0, and -1 means the pass has ended.
     */
    private int pendingIndex = typeAutoStart;
    private LifecycleHandler lifecycleHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_junk_permissions_guide;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            permissionStatus = getArguments().getInt("extra_permission_status", 0);
        }
        lifecycleHandler = LifecycleHandler.create(this);
    }

    @Override
    protected void initView(View view) {
        mTvTips.setText(StringUtils.getString(R.string.str_clean_permission_guide_tip,
                new Object[]{StringUtils.getString(R.string.app_name)}));
        mTvAppName.setText(StringUtils.getString(R.string.app_name));
        mTvFixed.setText("立即开启");
        mTvFixed.setEnabled(true);
    }

    @Override
    protected void afterInitView() {
        ReportUtil.reportPermissionGuide(ReportInfo.newInstance().setAction("1").setResult("3"));
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label keeps its initial text until the first tap, so resuming before that checks
        // nothing.
        if (!TextUtils.equals("立即开启", mTvFixed.getText().toString())) {
            checkAndProceed(2000);
        }
    }

    /**
     * Re-reads the grants, then finishes when all 15 bits are set, continues the walk, or, with
     * pendingIndex below 0, re-enables the button as 继续开启 for another pass; delay only postpones
     * the next settings page.
     */
    private void checkAndProceed(int delay) {
        refreshPermissionStatus();
        if (permissionBits == 15) {//1111 全开
            ReportUtil.reportPermissionGuide(ReportInfo.newInstance().setAction("1").setResult("5"));
            mTvFixed.setText("开启完成，返回中...");
            mTvFixed.setEnabled(false);
            // Waits 1200 ms so the completion label shows before the activity closes.
            lifecycleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activityRef.get().isFinishing()) {
                        activityRef.get().finish();
                    }
                }
            }, 1200);
        } else {
            if (pendingIndex >= 0) {
                startNextPermission(delay);
            } else {
                ReportUtil.reportPermissionGuide(ReportInfo.newInstance().setAction("1").setResult("4"));
                mTvFixed.setText("继续开启");
                mTvFixed.setEnabled(true);
            }
        }
    }

    private void startNextPermission(int delay) {
        if (pendingIndex < 0 || pendingIndex > typeAutoStart) {
            return;
        }
        mTvFixed.setText("权限开启中...");
        mTvFixed.setEnabled(false);
        // Example: bits 5 give "0101"; starting at 3, position 3 is '1', position 2 is '0', so the
        // notification page is scheduled and pendingIndex stays 2.
        for (int i = pendingIndex ; i >= 0 ; i--) {
            pendingIndex = i;
            boolean pending = TextUtils.equals(String.valueOf(permissionStatusBinary.charAt(i)), "0");
            if (pending) {
                // The runnable reads the pendingIndex field when it runs, not the loop variable.
                lifecycleHandler.postDelayed(() -> {
                    if (mTvFixed != null) {
                        openPermissionSettings(pendingIndex);
                    }
                }, delay);
                return;
            }
        }
        // Nothing was missing from the start position down; -1 makes checkAndProceed finish or
        // show 继续开启 instead of coming back here.
        pendingIndex = -1;
        checkAndProceed(delay);
    }

    private void openPermissionSettings(int currentIndex) {
        if (currentIndex == typeAutoStart) {
            OpenPermissionPageUtils.openPermissionPage(this, 10024);
        } else if (currentIndex == typeNotification) {
            NotificationPageHelper.openNotificationSettings(activityRef.get());
        } else if (currentIndex == typeStorage) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Grant and denial both re-run the check, so a denial still moves the walk on.
            new PermissionManager(activityRef.get()).requestPermissions(permissions, 1001, new PermissionManager.OnPermissionListener() {
                @Override
                public void onGranted() {
                    checkAndProceed(2000);
                }

                @Override
                public void onDenied() {
                    checkAndProceed(2000);
                }
            });
        } else if (currentIndex == typeFloatWindow) {
            FloatPermissionHelper.requestFloatPermission(activityRef.get());
        }
        // Lowered right after opening, so the next check starts one position lower and a declined
        // page is not reopened in the same pass.
        pendingIndex--;
    }

    private void refreshPermissionStatus() {
        permissionBits = 0;
        //全开比特位 ： 1111
        permissionBits += FloatPermissionHelper.hasAutoStartPermission(activityRef.get()) ? 1 : 0;
        permissionBits += PushHelperWrapper.getInstance().isNotificationEnabled(activityRef.get()) ? 2 : 0;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean allGranted = true;
        for (String per : permissions) {
            allGranted = allGranted && ContextCompat.checkSelfPermission(activityRef.get(), per) == PackageManager.PERMISSION_GRANTED;
        }
        permissionBits += allGranted ? 4 : 0;
        permissionBits += FloatPermissionHelper.hasFloatPermission(activityRef.get()) ? 8 : 0;
        // Padding keeps charAt(0..3) valid: bits 3 give "11", then "  11", then "0011".
        permissionStatusBinary = String.format("%4s", Integer.toBinaryString(permissionBits)).replace(" ", "0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.iv_back, R2.id.tv_fixed})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (!activityRef.get().isFinishing()) {
                activityRef.get().finish();
            }
        } else if (id == R.id.tv_fixed) {
            if (TextUtils.equals("立即开启", mTvFixed.getText().toString())) {
                ReportUtil.reportPermissionGuide(ReportInfo.newInstance().setAction("2").setResult("7"));
                checkAndProceed(50);
            } else {
                ReportUtil.reportPermissionGuide(ReportInfo.newInstance().setAction("2").setResult("8"));
                // The previous pass left pendingIndex at -1, so a new pass must restart from
                // position 3.
                pendingIndex = typeAutoStart;
                refreshPermissionStatus();
                startNextPermission(50);
            }
        }
    }

}
