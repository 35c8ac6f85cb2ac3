package com.selvirel.util;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Shows images (an address or a local path) in the app's image views.
 */
public class LoadImageUtil {

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /** With the placeholder colour shown until the image is there, and its scale type. */
    public static void loadImageWithOptions(SimpleDraweeView view, String url, int placeholderColorRes,
                                            ResizeOptions resizeOptions, ScalingUtils.ScaleType scaleType, int radius) {
        if (view == null) {
            return;
        }
        view.setBackground(new ColorDrawable(ContextCompat.getColor(view.getContext(), placeholderColorRes)));
        view.setScaleType(scaleType.toImageScaleType());
        loadImage(view, url);
    }
}
