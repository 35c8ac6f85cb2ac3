package com.selvirel.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads images into image views.
 */
public class LoadImageUtil {

    /** The uri of an address; null for an empty one. */
    public static Uri getImageUri(String url) {
        // Uri.parse does not validate the text.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null) {
            view.setImageURI(getImageUri(url));
        }
    }

    /**
     * Shows the placeholder colour or drawable, then the image, scaled as asked. The decode size
     * and the listener are the image pipeline's, which this view does without.
     */
    public static void loadImage(SimpleDraweeView view, String url, int placeholderRes, ResizeOptions resize,
                                 ScalingUtils.ScaleType scaleType, int radius, Object listener) {
        if (view == null) {
            return;
        }
        // 0 means no placeholder; the current image stays until the new one loads.
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (scaleType != null) {
            view.setScaleType(scaleType.toImageScaleType());
        }
        // An empty url keeps the placeholder. Going through loadImage(view, url) would set a null
        // uri instead.
        if (!TextUtils.isEmpty(url)) {
            loadImage(view, url);
        }
    }

    /** The same, with no listener. */
    public static void loadImageWithOptions(SimpleDraweeView view, String url, int placeholderRes, ResizeOptions resize,
                                            ScalingUtils.ScaleType scaleType, int radius) {
        loadImage(view, url, placeholderRes, resize, scaleType, radius, null);
    }

    /** Local images need no prefetch and web images are not fetched (see SimpleDraweeView). */
    public static void prefetchImage(Uri uri, int size, ImageRequest.RequestLevel level) {
    }
}
