package com.selvirel.video.qkdbase.permission;

import android.content.Context;
import android.provider.Settings;

/**
 * The permission to draw over other apps.
 */
public class FloatPermissionHelper {

    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
