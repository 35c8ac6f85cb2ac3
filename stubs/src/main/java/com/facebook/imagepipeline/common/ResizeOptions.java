package com.facebook.imagepipeline.common;

/**
 * Stand-in for Fresco's ResizeOptions (com.facebook.fresco:imagepipeline-base), the size an image
 * is decoded at; the SimpleDraweeView stand-in shows local images as they are.
 */
public class ResizeOptions {

    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
