package com.selvirel.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The app's drawables and colours by id.
 */
public class ResourcesUtils {

    /** The drawable, or null for id 0 (no image). */
    public static Drawable getDrawable(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(ContextUtil.getContext(), resId);
    }

    public static int getColor(int resId) {
        // Unlike getDrawable, id 0 throws here. Both need ContextUtil set.
        return ContextCompat.getColor(ContextUtil.getContext(), resId);
    }
}
