package com.selvirel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of views.
 */
public class BitmapUtil {

    /** The view as it is drawn now, at its size. */
    public static Bitmap getViewBitmap(View view) {
        // Before layout the width or height is 0, and createBitmap throws for a size of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
