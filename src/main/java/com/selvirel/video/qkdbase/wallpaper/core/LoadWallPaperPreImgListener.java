package com.selvirel.video.qkdbase.wallpaper.core;

import android.graphics.Bitmap;

/**
 * Hears the wallpaper's preview image: a() when there is none, a(Bitmap) with the image.
 */
public interface LoadWallPaperPreImgListener {

    void a();

    void a(Bitmap bitmap);
}
