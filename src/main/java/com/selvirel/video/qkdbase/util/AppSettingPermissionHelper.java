package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.manager.TempCoinTaskManager;

/**
 * Opens the system settings the permission tasks ask for, checks those permissions, and finishes
 * a permission task once its permission is on.
 */
public class AppSettingPermissionHelper {

    /** The permission task of each kind: 1 notifications, 2 lock screen, 3 floating window. */
    private static final String[] PERMISSION_TASKS = {null, "5005", "5006", "5017"};

    private static void open(Activity activity, Intent intent, String taskId, int requestCode) {
        intent.putExtra("task_id", taskId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())), requestCode);
        }
    }

    public static void openNotificationSetting(Activity activity, String taskId, int requestCode) {
        // Where this page does not exist, open falls back to the app details page.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        open(activity, intent, taskId, requestCode);
    }

    /** The lock-screen display lives in the app's own settings page. */
    public static void openLockScreenSetting(Activity activity, String taskId, int requestCode) {
        open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), taskId, requestCode);
    }

    public static void openFloatWindowSetting(Activity activity, String taskId, int requestCode) {
        open(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), taskId, requestCode);
    }

    /** Finishes the permission task of this kind when its permission is on now. */
    public static void finishPermissionTask(int kind) {
        // Kinds outside 1 to 3 return early, so PERMISSION_TASKS is never read at its null slot 0
        // or past its end.
        boolean granted;
        switch (kind) {
            case 1:
                granted = hasNotificationPermission();
                break;
            case 3:
                granted = hasOverlayPermission();
                break;
            case 2:
                // No API tells whether the lock-screen display is on; coming back counts.
                granted = true;
                break;
            default:
                return;
        }
        if (granted) {
            TempCoinTaskManager.getInstance().finishTask(PERMISSION_TASKS[kind]);
        }
    }

    public static boolean hasNotificationPermission() {
        // The app's own notification switch, not notification listener access.
        return NotificationManagerCompat.from(ContextUtil.getContext()).areNotificationsEnabled();
    }

    public static boolean hasOverlayPermission() {
        // Below API 23 the overlay permission is granted at install, so it counts as on.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(ContextUtil.getContext());
    }

    public static boolean hasUsagePermission() {
        Context context = ContextUtil.getContext();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is an app op, not a runtime permission. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as off.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
