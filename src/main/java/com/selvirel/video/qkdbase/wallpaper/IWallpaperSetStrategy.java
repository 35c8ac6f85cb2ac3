package com.selvirel.video.qkdbase.wallpaper;

import android.app.Activity;

/**
 * Decides when to offer a live wallpaper and sets it.
 */
public interface IWallpaperSetStrategy {

    /** Whether the wallpaper should be offered now. */
    boolean shouldSetWallPaper();

    /** Opens the system's setting of the wallpaper from this screen; false when it cannot. */
    boolean setWallPaper(Activity activity, int screenOrientation);

    /** Tells how the user left the setting: cancelled or set. */
    void reportWallPaperChange(boolean isCancel);
}
