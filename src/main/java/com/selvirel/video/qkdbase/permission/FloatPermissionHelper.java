package com.selvirel.video.qkdbase.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.selvirel.util.SpUtil;

/**
 * The permission to draw over other apps, and the auto-start switch of the phone's maker.
 */
public class FloatPermissionHelper {

    /** Set once the user has been sent to the page of the maker's auto-start switch. */
    public static final String KEY_AUTO_START_PAGE = "key_auto_start_page_opened";

    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * An app cannot read the maker's auto-start switch, so it counts as on once the user has been
     * sent to its page (OpenPermissionPageUtils).
     */
    public static boolean hasAutoStartPermission(Context context) {
        // False until something writes KEY_AUTO_START_PAGE, so a fresh install reports the switch
        // as off.
        return SpUtil.getBoolean(KEY_AUTO_START_PAGE, false);
    }

    /** Opens the system page where the app is allowed to draw over other apps. */
    public static void requestFloatPermission(Activity activity) {
        // The package: uri opens this app's own entry instead of the list of all apps.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
