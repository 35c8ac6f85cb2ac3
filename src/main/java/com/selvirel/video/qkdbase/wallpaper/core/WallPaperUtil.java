package com.selvirel.video.qkdbase.wallpaper.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserManager;

import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;

/**
 * Checks of the live wallpaper: canSetWallpaper() the user may set wallpapers, isLiveWallpaperSupported()
 * the system has live wallpapers, isCurrentWallpaper(Class) the service is the wallpaper already (as the
 * service records it).
 */
public class WallPaperUtil {

    /**
     * Written only by BaseWallPaperService engines that are not previews.
     */
    static final String KEY_CURRENT_SERVICE = "key_live_wallpaper_service";

    public static boolean canSetWallpaper() {
        UserManager userManager = (UserManager) ContextUtil.getContext().getSystemService(Context.USER_SERVICE);
        // Without a UserManager, setting is taken as allowed.
        return userManager == null || !userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    public static boolean isLiveWallpaperSupported() {
        return ContextUtil.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
    }

    public static boolean isCurrentWallpaper(Class<?> serviceClass) {
        // Compares class names, so pass the concrete service class, as that is what the engine
        // records. A missing record matches no class.
        return serviceClass.getName().equals(SpUtil.getString(KEY_CURRENT_SERVICE, ""));
    }
}
