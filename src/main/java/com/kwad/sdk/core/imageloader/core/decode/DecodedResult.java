/*
 * Holds the bitmap of a finished image load, built by ImageLoaderProxy.
 */
package com.kwad.sdk.core.imageloader.core.decode;

import android.graphics.Bitmap;

/** A loaded image. */
public class DecodedResult {
    public final Bitmap mBitmap;

    public DecodedResult(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
