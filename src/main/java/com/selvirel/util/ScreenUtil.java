package com.selvirel.util;

/**
 * Screen measures.
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        float density = ContextUtil.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
