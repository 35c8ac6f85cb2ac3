/*
 * A base for live wallpapers. Each engine paints the subclass's getWallPaperImage, stretched over
 * the whole surface, whenever it becomes visible, or a fixed colour when the image is null.
 * Engines that are not previews write the running subclass's class name to SpUtil on create and an
 * empty string on destroy. WallPaperUtil.isCurrentWallpaper compares against that stored name.
 */
package com.selvirel.video.qkdbase.wallpaper.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.selvirel.util.SpUtil;

/**
 * A live wallpaper that draws the image of getWallPaperImage over the screen, or a plain colour
 * while there is none. While it is the wallpaper (not a preview) it records so for WallPaperUtil.
 */
public abstract class BaseWallPaperService extends WallpaperService {

    protected abstract Bitmap getWallPaperImage();

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onCreate(SurfaceHolder holder) {
                super.onCreate(holder);
                // A preview runs while the user is still choosing, so only a real wallpaper engine
                // records itself.
                if (!isPreview()) {
                    SpUtil.putString(WallPaperUtil.KEY_CURRENT_SERVICE, BaseWallPaperService.this.getClass().getName());
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (!isPreview()) {
                    SpUtil.putString(WallPaperUtil.KEY_CURRENT_SERVICE, "");
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    // Drawing happens only when the engine is shown; nothing is drawn while it is
                    // hidden.
                    draw(getSurfaceHolder());
                }
            }
        };
    }

    private void draw(SurfaceHolder holder) {
        // lockCanvas gives null when the surface is not ready, and then this draw is skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        Bitmap image = getWallPaperImage();
        if (image == null) {
            canvas.drawColor(Color.rgb(0x3a, 0x7b, 0xd5));
        } else {
            // A null source rect takes the whole bitmap and scales it to the canvas size, without
            // keeping its aspect ratio.
            canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
        holder.unlockCanvasAndPost(canvas);
    }
}
