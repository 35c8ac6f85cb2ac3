/*
 * Loads round pictures through Glide, optionally inside a drawn ring, and blurs bitmaps with a
 * two-pass box blur. Each URL goes through ImageLoaderProxy.resolve before loading.
 */
package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The SDK's image shapes: round author and viewer pictures, and the blur of covers.
 */
public final class KSImageLoader {
    public static final RequestOptions IMGOPTION_NORMAL = new RequestOptions();

    private KSImageLoader() {
    }

    public static void loadCircleIconWithoutStroke(ImageView view, String url, Drawable placeholder) {
        // The application context ties the load to the app's lifecycle rather than the view's
        // activity, and the placeholder also stands in on failure.
        Glide.with(view.getContext().getApplicationContext()).load(ImageLoaderProxy.resolve(url))
                .apply(RequestOptions.circleCropTransform()).placeholder(placeholder).error(placeholder).into(view);
    }

    /** A round picture inside a ring of the given colour and width. */
    public static void loadCircleIconWithBorder(ImageView view, String url, Drawable placeholder, int color, int width) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(width, color);
        view.setBackground(ring);
        // Padding equal to the ring width keeps the round image inside the ring; e.g. width 4
        // leaves 4 pixels of ring on each side.
        view.setPadding(width, width, width, width);
        loadCircleIconWithoutStroke(view, url, placeholder);
    }

    /** A box blur of the given radius (two passes). */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Blurring rows and then columns gives a square box average of up to (2r+1)×(2r+1) pixels
        // without summing the whole square for each pixel.
        int[] pass = boxBlur(pixels, w, h, radius, true);
        pass = boxBlur(pass, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pass, 0, w, 0, 0, w, h);
        return out;
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n is smaller there; e.g. r = 2 at i = 0
                // averages positions 0 to 2, so n = 3.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255 even when the top bit is set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // A horizontal line is a row (index line·w + i), a vertical one a column (index
                // i·w + line).
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
