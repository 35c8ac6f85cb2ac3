package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme values.
 */
public class ResourceUtil {

    /** The colour a theme attribute holds, or 0 when the theme has none. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // References are followed; 0 means both "no such attribute" and a fully transparent
        // colour.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
    }
}
