/*
 * An image view whose play starts the drawable only when it is Animatable.
 */
package com.kwad.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that plays its animated image.
 */
public class AnimatedImageView extends ImageView {
    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        // Any other drawable, or none, is left as it is.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
