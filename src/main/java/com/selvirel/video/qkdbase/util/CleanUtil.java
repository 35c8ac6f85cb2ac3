package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;

/**
 * Checks and hints shared by the clean tools.
 */
public class CleanUtil {

    public static boolean hasStoragePermission(Activity activity) {
        return activity != null && PermissionManager.isGranted(activity, PermissionManager.permissionsOf(0));
    }

    /** A long hint over the settings page the user was sent to. */
    public static void showGuideTip(Context context, String title, String text) {
        Toast.makeText(context, title + "\n" + text, Toast.LENGTH_LONG).show();
    }
}
