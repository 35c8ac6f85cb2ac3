package com.selvirel.video.qkdbase.widget.timer;

import android.text.TextUtils;

public class ReferenceUtils {

    /** True when the string is null or empty. */
    public static boolean checkNullForString(String s) {
        // A string of only spaces is not empty here.
        return TextUtils.isEmpty(s);
    }
}
