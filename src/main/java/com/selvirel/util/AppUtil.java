/*
 * Reads the app's own version code and checks whether the running Android release is new enough
 * for the ad SDKs.
 */
package com.selvirel.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static int getVersionCode() {
        Context context = ContextUtil.getContext();
        try {
            // ContextUtil must hold a context before this runs.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if the package manager cannot find the app's own package.
            return 0;
        }
    }

    /** The ad SDKs run from Android 5.0 on. */
    public static boolean isAdSupported() {
        return android.os.Build.VERSION.SDK_INT >= 21;
    }
}
