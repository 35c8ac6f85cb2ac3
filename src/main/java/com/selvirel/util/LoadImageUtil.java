package com.selvirel.util;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into the image views.
 */
public class LoadImageUtil {

    /** Shows the picture at {@code url}; an empty address leaves the view as it is. */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImageURI(url);
        }
    }
}
