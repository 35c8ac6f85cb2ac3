/*
 * Tests whether the activity window has FLAG_TRANSLUCENT_STATUS among its flags.
 */
package com.kwad.sdk.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static boolean isTranslucentStatusBar(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }
}
