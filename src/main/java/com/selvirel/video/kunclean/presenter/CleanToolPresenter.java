/*
 * Turns a tap on a cleaning-tool item into navigation plus a click report. Ids 1, 3, 5, 6 and 7
 * first ask the view for storage permission and route only once it is granted, showing a settings
 * dialog if it is denied. Ids 2, 4, 8 and 9 check CleanTaskManager and otherwise fall back to the
 * junk-removal screen. Ids 11 to 14 hand off to the app flavor. The report is sent after routing
 * starts, whatever the outcome.
 */
package com.selvirel.video.kunclean.presenter;

import android.os.Handler;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.kunclean.view.ICleanToolView;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.util.CleanUtil;
import com.selvirel.video.qkdbase.widget.dialog.StoragePermissionDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import statistic.report.ReportUtil;

public class CleanToolPresenter {

    private ICleanToolView view;

    public CleanToolPresenter(ICleanToolView view) {
        this.view = view;
    }

    public void onItemClick(int id) {
        // Report fields; an id with no case, such as 10, leaves all three null and still reports.
        String from = null, status = null, type = null;
        // Holds the storage-permission check; for the permission-gated ids, type becomes 0 when
        // permission is already held and 1 otherwise.
        boolean haveNewApp = CleanUtil.hasStoragePermission(view.getActivity());
        switch (id) {
            case 1:
                // The from value is not the item id (id 5 reports 3, id 6 reports 7), so keep this
                // mapping when adding items.
                from = "0";
                type = haveNewApp ? "0" : "1";
                checkPermissionThenClean(id);
                break;
            case 2://加速
                from = "1";
                // Status is 1 when the view marks the speed-up item, and 0 otherwise.
                status = view.isSpeedUpMarked() ? "1" : "0";
                if (CleanTaskManager.getInstance().canSpeedUp()) {
                    Router.build("qkan://app/speed_up").go(view.getActivity());
                } else {
                    // The fallback opens junk removal, passing the item id as from and
                    // extra_has_jump as true.
                    Router.build("qkan://app/remove_junk").with("from", 2).with("extra_has_jump", true).go(view.getActivity());
                }
                break;
            case 3:
                from = "2";
                status = view.isWechatCleanMarked() ? "1" : "0";
                type = haveNewApp ? "0" : "1";
                checkPermissionThenClean(id);
                break;
            case 4:
                from = "4";
                if (CleanTaskManager.getInstance().canCoolCpu()) {
                    Router.build("qkan://app/cpu_cool").go(view.getActivity());
                } else {
                    Router.build("qkan://app/remove_junk").with("from", 4).with("extra_has_jump", true).go(view.getActivity());
                }
                break;
            case 5:
                from = "3";
                type = haveNewApp ? "0" : "1";
                checkPermissionThenClean(id);
                break;
            case 6:
                from = "7";
                type = haveNewApp ? "0" : "1";
                checkPermissionThenClean(id);
                break;
            case 7:
                from = "8";
                type = haveNewApp ? "0" : "1";
                checkPermissionThenClean(id);
                break;
            case 8:
                from = "9";
                if (CleanTaskManager.getInstance().canClearMessageBox()) {
                    Router.build("qkan://app/message_box_clear").go(view.getActivity());
                } else {
                    Router.build("qkan://app/remove_junk").with("from", 8).with("extra_has_jump", true).go(view.getActivity());
                }
                break;
            case 9://省电
                // For this item, type tracks the floating-window permission instead of the storage
                // permission.
                boolean hasPermission = FloatPermissionHelper.hasFloatPermission(view.getActivity());
                from = "10";
                type = hasPermission ? "0" : "1";
                if (CleanTaskManager.getInstance().canSavePower()) {
                    // The guide shows only when the stored flag is set and the permission is
                    // missing; otherwise the app goes straight to the save-power screen.
                    if (SpUtil.getBoolean("key_clean_save_power_guide", false) && !hasPermission) {
                        showPowerGuide(id);
                    } else {
                        Router.build("qkan://app/save_power").go(view.getActivity());
                    }
                } else {
                    Router.build("qkan://app/remove_junk").with("from", 9).with("extra_has_jump", true).go(view.getActivity());
                }
                break;
            case 11:
                from = "12";
                // Ids 11 to 14 map to flavor actions 22 to 25, each with no argument.
                AppFlavorHelper.getInstance().getFlavor().doAction(22, null);
                break;
            case 12:
                from = "13";
                AppFlavorHelper.getInstance().getFlavor().doAction(23, null);
                break;
            case 13:
                from = "14";
                AppFlavorHelper.getInstance().getFlavor().doAction(24, null);
                break;
            case 14:
                from = "15";
                AppFlavorHelper.getInstance().getFlavor().doAction(25, null);
                break;
        }
        // Sent right after routing or the permission request begins, so it does not reflect
        // whether the user grants permission.
        ReportUtil.reportCleanToolClick(ReportInfo.newInstance().setFrom(from).setStatus(status).setType(type));
    }

    private void showPowerGuide(int index) {
        view.onCleanToolIndex(index);
    }

    /**
     * The index picks both the destination on grant and the feature label shown on denial.
     */
    private void checkPermissionThenClean(int index) {
        view.requestPermission(new PermissionManager.OnPermissionListener() {
            @Override
            public void onGranted() {
                // An index outside these cases does nothing on grant.
                switch (index) {
                    case 1:
                        Router.build("qkan://app/remove_junk").go(view.getActivity());
                        break;
                    case 3:
                        Router.build("qkan://app/wechat_cleanup").go(view.getActivity());
                        break;
                    case 5:
                        Router.build("qkan://app/app_management_activity").go(view.getActivity());
                        break;
                    case 6:
                        // Video cleaning is also gated on a capability check, unlike the other
                        // granted routes.
                        if (CleanTaskManager.getInstance().canCleanVideo()) {
                            Router.build("qkan://app/video_clean").go(view.getActivity());
                        }
                        else {
                            Router.build("qkan://app/remove_junk").with("from", 6).with("extra_has_jump", true).go(view.getActivity());
                        }
                        break;
                    case 7:
                        Router.build("qkan://app/cleanup_big_junk").go(view.getActivity());
                        break;
                }
            }

            @Override
            public void onDenied() {
                // No dialog when the activity is gone or finishing.
                if (view.getActivity() == null || view.getActivity().isFinishing()) {
                    return;
                }
                StoragePermissionDialog dialog = new StoragePermissionDialog(view.getActivity());
                // Index 1 falls to the default label.
                switch (index) {
                    case 3:
                        dialog.setTips("微信专清");
                        break;
                    case 5:
                        dialog.setTips("软件管理");
                        break;
                    case 6:
                        dialog.setTips("短视频专清");
                        break;
                    case 7:
                        dialog.setTips("超大文件一键清理");
                        break;
                    default:
                        dialog.setTips("垃圾清理");
                }
                dialog.setConfirmClickListener(dialog1 -> {
                    PermissionManager.openPermissionSettings();
                    // new Handler() uses the calling thread's looper; the guide tip appears 500 ms
                    // after settings open, and only if the activity is still alive by then.
                    new Handler().postDelayed(() -> {
                        if (view.getActivity() != null && !view.getActivity().isFinishing()) {
                            CleanUtil.showGuideTip(ContextUtil.getContext(), "操作指南", "1.找到【权限管理】\n2.开启【读写手机存储卡】对应的开关");
                        }
                    }, 500);
                });
                DialogManager.showDialog(view.getActivity(), dialog);
            }
        });
    }
}
