/*
 * Tests the fullscreen bit of the activity window's flags.
 */
package com.kwad.sdk.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The activity draws under the status bar. */
    public static boolean isFullScreen(Activity activity) {
        // True whenever FLAG_FULLSCREEN is set, whatever other flags are on.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
