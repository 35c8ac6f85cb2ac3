/* Stand-in for the SDK's repackaged Glide (com.kwad.sdk.glide): short names over the real Glide. */
package com.kwad.sdk.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.kwad.sdk.glide.load.i;

/** One image load being set up (Glide's RequestBuilder). */
public class f_2 {
    private RequestBuilder<Drawable> builder;

    f_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** Placeholder. */
    public f_2 a(Drawable placeholder) {
        builder = builder.placeholder(placeholder);
        return this;
    }

    /** Error image. */
    public f_2 c(Drawable error) {
        builder = builder.error(error);
        return this;
    }

    /** Transformations, applied in order. */
    @SuppressWarnings("unchecked")
    public f_2 a(i[] transformations) {
        builder = builder.transform((Transformation<Bitmap>[]) transformations);
        return this;
    }

    /** Loads into the view. */
    public void a(ImageView view) {
        builder.into(view);
    }
}
