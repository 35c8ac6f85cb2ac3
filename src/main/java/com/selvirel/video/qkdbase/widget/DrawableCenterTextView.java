/*
 * An AppCompatTextView with one helper that places a drawable above the text.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text with its icon above it, both centred.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopDrawables(Drawable drawable) {
        // Uses the drawable's own intrinsic size as its bounds and clears any left, right or
        // bottom drawable.
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}
