package com.facebook.imagepipeline.common;

/**
 * Stand-in for Fresco's decode size (Fresco cannot start under Robolectric; see SimpleDraweeView).
 */
public class ResizeOptions {

    public final int width;
    public final int height;

    /**
     * Fresco rejects a width or height below one; this stub keeps any value.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
