package com.selvirel.util;

/**
 * dp to pixels on this screen.
 */
public class DensityUtil {

    public static int dp2px(int dp) {
        return ScreenUtil.dp2px(dp);
    }
}
