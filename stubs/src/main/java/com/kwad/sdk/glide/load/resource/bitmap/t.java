/* Stand-in for the SDK's repackaged Glide (com.kwad.sdk.glide): short names over the real Glide. */
package com.kwad.sdk.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.kwad.sdk.glide.load.i;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounded corners of the given radius in pixels. */
public class t extends BitmapTransformation implements i {
    private final int radius;

    public t(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof t && ((t) other).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * radius + 7;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("ksad.rounded." + radius).getBytes(StandardCharsets.UTF_8));
    }
}
