/*
 * Converts dp to pixels and reports the screen size, all from the application context's display
 * metrics.
 */
package com.selvirel.util;

import android.util.DisplayMetrics;

/**
 * Sizes of the screen and dp conversion.
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28 px.
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return ContextUtil.getContext().getResources().getDisplayMetrics();
    }
}
