/* Stand-in for the SDK's repackaged Glide (com.kwad.sdk.glide): short names over the real Glide. */
package com.kwad.sdk.glide.load;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/** A bitmap transformation. */
public interface i extends Transformation<Bitmap> {
}
