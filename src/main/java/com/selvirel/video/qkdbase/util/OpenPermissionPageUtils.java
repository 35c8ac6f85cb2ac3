package com.selvirel.video.qkdbase.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;

/**
 * The app's page in the system settings, where the makers put the auto-start (speed-up) switch.
 */
public class OpenPermissionPageUtils {

    /** Opens the page for a result under requestCode; the auto-start row counts as visited. */
    public static void openPermissionPage(Fragment fragment, int requestCode) {
        // A "package:" URI of this app opens its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getContext().getPackageName(), null));
        // Saved before the launch, so the row counts as visited whatever the user does on the
        // page.
        SpUtil.putBoolean(FloatPermissionHelper.KEY_AUTO_START_PAGE, true);
        fragment.startActivityForResult(intent, requestCode);
    }
}
