package com.selvirel.video.qkdbase.wallpaper.core;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Opens the system's preview of the live wallpaper service, where the user sets or cancels it.
 * The screen keeps the given orientation meanwhile.
 */
public class WallPaperSettingAction implements Runnable {

    private final Activity activity;
    private final int screenOrientation;
    private final Class<? extends BaseWallPaperService> serviceClass;

    public WallPaperSettingAction(Activity activity, int screenOrientation, Class<? extends BaseWallPaperService> serviceClass) {
        this.activity = activity;
        this.screenOrientation = screenOrientation;
        this.serviceClass = serviceClass;
    }

    @Override
    public void run() {
        // Set before the system screen opens. The request stays on this activity when the user
        // returns.
        activity.setRequestedOrientation(screenOrientation);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, serviceClass));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices without the preview screen have the chooser.
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
