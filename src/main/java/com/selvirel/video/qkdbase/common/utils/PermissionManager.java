package com.selvirel.video.qkdbase.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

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

    public static String[] permissionsOf(int type) {
        return type == 1
                ? new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean isGranted(Activity activity, String[] permissions) {
        for (String p : permissions) {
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
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_BASE + type);
        return false;
    }
}
