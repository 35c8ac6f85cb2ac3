package com.selvirel.video.qkdbase.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Runtime permissions by kind: 0 storage, 1 calendar.
 */
public class PermissionManager {

    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }

    /** The request code of a kind's request; results come back to the activity under it. */
    public static final int REQUEST_CODE_BASE = 12000;

    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the permissions under requestCode. The listener hears at once when they are held;
     * otherwise when the screen (a BaseActivity) gets the result.
     */
    public void requestPermissions(String[] permissions, int requestCode, OnPermissionListener listener) {
        // Already held: the listener hears synchronously and no dialog shows.
        if (isGranted(activity, permissions)) {
            listener.onGranted();
            return;
        }
        // The listener is passed on only to a BaseActivity, so on other screens it hears nothing
        // once the dialog is asked for.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).awaitPermissionResult(requestCode, listener);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static String[] permissionsOf(int type) {
        // Any kind other than 1 gets the storage pair.
        return type == 1
                ? new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean isGranted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            // Every permission must be granted; an empty array counts as granted.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the kind's permissions; true when they are already granted. */
    public static boolean request(Activity activity, int type) {
        String[] permissions = permissionsOf(type);
        if (isGranted(activity, permissions)) {
            return true;
        }
        // Storage is asked under 12000 and calendar under 12001.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_BASE + type);
        return false;
    }

    /** Opens the app's page of the system settings, where its permissions are switched. */
    public static void openPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ContextUtil.getContext().getPackageName(), null));
        // NEW_TASK is needed because the app context is not an activity.
        ContextUtil.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
