/*
 * Shows a permission check page for four items: auto-start, notifications, external storage and
 * the floating window. Each onResume rebuilds the page from live checks, so returning from a
 * system settings page or the guide updates the status. refreshPermissionStatus packs the results
 * into fixedMask and a four-character bit string, and these drive the per-item buttons. onClick
 * opens the page or request for one item, or passes fixedMask to the guide route.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.util.NotificationPageHelper;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;

import statistic.report.ReportUtil;

/**
 * 权限检测页
 */
public class JunkPermissionsFragment extends BaseFragment {

    /**
     * Bit set of granted items: 1 auto-start, 2 notifications, 4 storage, 8 floating window. A
     * value of 15 means all four are granted, and the whole set is recomputed on each refresh.
     */
    private int fixedMask = 0;
    /**
     * fixedMask as a four-character binary string with the most significant bit first. Index 0 is
     * the floating-window bit and index 3 is the auto-start bit.
     */
    private String permissionBits;

    @BindView(R2.id.sdv_status_bg)
    SimpleDraweeView mSdvStatusBg;
    @BindView(R2.id.tv_back)
    TextView mTvBack;
    @BindView(R2.id.tv_fixed)
    TextView mTvFixed;
    @BindView(R2.id.tv_operator_floating)
    TextView mTvOperatorFloating;
    @BindView(R2.id.tv_operator_notify)
    TextView mTvOperatorNofity;
    @BindView(R2.id.tv_operator_sdcard)
    TextView mTvOperatorSdcard;
    @BindView(R2.id.tv_operator_speedup)
    TextView mTvOperatorSpeedup;
    @BindView(R2.id.tv_permission_count)
    TextView mTvPermissionCount;
    @BindView(R2.id.tv_permission_tip)
    TextView mTvPermissionTip;
    @BindView(R2.id.tv_permission_tip_vice)
    TextView mTvPermissionTipVice;
    @BindView(R2.id.tv_success_tip)
    TextView mTvSuccessTip;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_junk_permissions;
    }

    @Override
    protected void initView(View parent) {

    }

    @Override
    protected void initData() {
        // Reports the page visit once, when data is first initialised.
        ReportUtil.reportJunkPermission(ReportInfo.newInstance().setAction("1").setResult("2"));
    }

    @Override
    protected boolean enableDefaultBehavior() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in initData means changes made on settings pages opened from
        // this screen show up when the user returns.
        refreshPermissionStatus();
    }

    private final int levelHigh = 3;
    private final int levelMid = 2;
    private final int levelLow = 1;
    private final int levelNone = 0;

    private void refreshPermissionStatus() {
        // Reset before the checks so each refresh starts from zero. riskCount counts the items not
        // granted, so it equals four minus the number of set bits.
        fixedMask = 0;
        int riskCount = 0;
        // 手机加速
        if (FloatPermissionHelper.hasAutoStartPermission(activityRef.get())) {
            fixedMask += 1;
        } else {
            riskCount++;
        }
        // 通知
        if (PushHelperWrapper.getInstance().isNotificationEnabled(activityRef.get())) {
            fixedMask += 2;
        } else {
            riskCount++;
        }
        // 存储权限
        boolean isSdRight = true;
        String[] fStrings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions must be granted. Because && short-circuits, once one is missing
        // the remaining one is not checked.
        for (String permission : fStrings) {
            isSdRight = isSdRight
                    && ContextCompat.checkSelfPermission(activityRef.get(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (isSdRight) {
            fixedMask += 4;
        } else {
            riskCount++;
        }
        // 悬浮窗
        if (FloatPermissionHelper.hasFloatPermission(activityRef.get())) {
            fixedMask += 8;
        } else {
            riskCount++;
        }
        // Pads the binary string to four characters with zeros. For example, fixedMask 5 becomes
        // "101", then " 101", then "0101": auto-start and storage are fixed, notifications and
        // floating window are missing, and riskCount is 2.
        permissionBits = String.format("%4s", Integer.toBinaryString(fixedMask)).replace(" ", "0");
        // When all four are granted, the page shows a green background, disables every item button
        // as fixed, and hides the one-tap fix button in favour of the success tip.
        if (fixedMask == 15) {
            // 修复成功
            LoadImageUtil.loadImage(mSdvStatusBg, ColdStartCacheManager.getInstance().getConfig().getCleanPermissionBgGreen());
            mTvPermissionCount.setVisibility(View.GONE);
            mTvPermissionTip.setVisibility(View.VISIBLE);
            mTvPermissionTip.setText("所有风险都已修复");
            mTvPermissionTipVice.setVisibility(View.INVISIBLE);
            mTvFixed.setTextColor(ResourcesUtils.getColor(R.color.color_1fc794));
            mTvFixed.setText("已修复");
            mTvFixed.setEnabled(false);
            mTvOperatorSpeedup.setEnabled(false);
            mTvOperatorSpeedup.setText("已修复");
            mTvOperatorNofity.setEnabled(false);
            mTvOperatorNofity.setText("已修复");
            mTvOperatorSdcard.setEnabled(false);
            mTvOperatorSdcard.setText("已修复");
            mTvOperatorFloating.setEnabled(false);
            mTvOperatorFloating.setText("已修复");
            mTvBack.setText("返回");
            mTvFixed.setVisibility(View.GONE);
            mTvSuccessTip.setVisibility(View.VISIBLE);
        } else {
            // 仍有风险
            LoadImageUtil.loadImage(mSdvStatusBg, ColdStartCacheManager.getInstance().getConfig().getCleanPermissionBgRed());
            // When some item is missing, the page shows a red background and riskCount, and
            // enables each item button only when its bit is 0.
            mTvPermissionCount.setVisibility(View.VISIBLE);
            mTvPermissionCount.setText("" + riskCount);
            mTvPermissionTip.setVisibility(View.VISIBLE);
            mTvPermissionTip.setText("项风险需立即修复");
            mTvPermissionTipVice.setVisibility(View.VISIBLE);
            mTvFixed.setTextColor(ResourcesUtils.getColor(R.color.color_f85d55));
            mTvFixed.setText("一键修复");
            mTvFixed.setEnabled(true);
            // Index 3 is the lowest bit, value 1, for auto-start.
            if (TextUtils.equals(String.valueOf(permissionBits.charAt(3)), "1")) {
                mTvOperatorSpeedup.setEnabled(false);
                mTvOperatorSpeedup.setText("已修复");
            } else {
                mTvOperatorSpeedup.setEnabled(true);
                mTvOperatorSpeedup.setText("立即修复");
            }
            if (TextUtils.equals(String.valueOf(permissionBits.charAt(2)), "1")) {
                mTvOperatorNofity.setEnabled(false);
                mTvOperatorNofity.setText("已修复");
            } else {
                mTvOperatorNofity.setEnabled(true);
                mTvOperatorNofity.setText("立即修复");
            }
            if (TextUtils.equals(String.valueOf(permissionBits.charAt(1)), "1")) {
                mTvOperatorSdcard.setEnabled(false);
                mTvOperatorSdcard.setText("已修复");
            } else {
                mTvOperatorSdcard.setEnabled(true);
                mTvOperatorSdcard.setText("立即修复");
            }
            // Index 0 is the highest bit, value 8, for the floating window.
            if (TextUtils.equals(String.valueOf(permissionBits.charAt(0)), "1")) {
                mTvOperatorFloating.setEnabled(false);
                mTvOperatorFloating.setText("已修复");
            } else {
                mTvOperatorFloating.setEnabled(true);
                mTvOperatorFloating.setText("立即修复");
            }
            mTvBack.setText("手机失去保护");
            mTvFixed.setVisibility(View.VISIBLE);
            mTvSuccessTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.tv_back, R2.id.tv_fixed, R2.id.tv_operator_speedup, R2.id.tv_operator_notify, R2.id.tv_operator_sdcard, R2.id.tv_operator_floating})
    public void onClick(View view) {
        // Each fix action reports its own result code before opening the matching page or request.
        int id = view.getId();
        if (id == R.id.tv_back) {
            if (!activityRef.get().isFinishing()) {
                activityRef.get().finish();
            }
        } else if (id == R.id.tv_fixed) {
            ReportUtil.reportJunkPermission(ReportInfo.newInstance().setAction("2").setResult("2"));
            // Passes the current bit set as extra_permission_status to the guide route.
            Router.build("qkan://app/junk_permissions_guide").with("extra_permission_status", fixedMask).go(activityRef.get());
        } else if (id == R.id.tv_operator_speedup) {
            ReportUtil.reportJunkPermission(ReportInfo.newInstance().setAction("2").setResult("3"));
            // Nothing is refreshed here; the new status is read by onResume when this screen comes
            // back.
            OpenPermissionPageUtils.openPermissionPage(this, 10024);
        } else if (id == R.id.tv_operator_notify) {
            ReportUtil.reportJunkPermission(ReportInfo.newInstance().setAction("2").setResult("4"));
            NotificationPageHelper.openNotificationSettings(activityRef.get());
        } else if (id == R.id.tv_operator_sdcard) {
            ReportUtil.reportJunkPermission(ReportInfo.newInstance().setAction("2").setResult("5"));
            String[] storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionManager manager = new PermissionManager(activityRef.get());
            // Refreshes on both grant and denial, so the storage row reflects the answer right
            // away instead of waiting for onResume.
            manager.requestPermissions(storagePermission, 1001, new PermissionManager.OnPermissionListener() {
                @Override
                public void onGranted() {
                    refreshPermissionStatus();
                }

                @Override
                public void onDenied() {
                    refreshPermissionStatus();
                }
            });
        } else if (id == R.id.tv_operator_floating) {
            ReportUtil.reportJunkPermission(ReportInfo.newInstance().setAction("2").setResult("6"));
            // The outcome is picked up by the refresh in onResume.
            FloatPermissionHelper.requestFloatPermission(activityRef.get());
        }
    }
}
