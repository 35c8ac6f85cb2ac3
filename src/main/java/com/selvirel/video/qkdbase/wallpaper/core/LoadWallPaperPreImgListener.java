package com.selvirel.video.qkdbase.wallpaper.core;

import android.graphics.Bitmap;

/**
 * Hears the wallpaper's preview image: onNoPreviewImage() when there is none, onPreviewImage(Bitmap) with the image.
 */
public interface LoadWallPaperPreImgListener {

    void onNoPreviewImage();

    void onPreviewImage(Bitmap bitmap);
}
