package com.selvirel.util;

public class StringUtils {

    /** A string resource of the app. */
    public static String getString(int resId) {
        return ContextUtil.getContext().getString(resId);
    }
}
