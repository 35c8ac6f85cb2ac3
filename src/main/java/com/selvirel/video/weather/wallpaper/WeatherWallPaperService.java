/*
 * Live wallpaper service that asks the weather strategy for a preview bitmap when it is created.
 * It hands whatever bitmap arrived to the base class as the wallpaper image.
 */
package com.selvirel.video.weather.wallpaper;

import android.graphics.Bitmap;

import com.selvirel.video.qkdbase.wallpaper.core.BaseWallPaperService;
import com.selvirel.video.qkdbase.wallpaper.core.LoadWallPaperPreImgListener;
import com.selvirel.video.qkdbase.wallpaper.strategy.WeatherWallPaperSetStrategy;

/**
 * The weather live wallpaper: shows the weather image that the offer previews.
 */
public class WeatherWallPaperService extends BaseWallPaperService {

    /**
     * Null until onPreviewImage runs, and stays null when there is no preview.
     */
    private Bitmap image;

    @Override
    public void onCreate() {
        super.onCreate();
        WeatherWallPaperSetStrategy.loadPreviewImage(new LoadWallPaperPreImgListener() {
            @Override
            public void onNoPreviewImage() {
            }

            @Override
            public void onPreviewImage(Bitmap bitmap) {
                image = bitmap;
            }
        });
    }

    @Override
    protected Bitmap getWallPaperImage() {
        // May still be null if the load has not answered yet.
        return image;
    }
}
