package com.selvirel.video.qkdbase.util;

import android.os.Build;

/**
 * Player settings shared by the video pages.
 */
public class VideoPlayerUtils {

    /** Hardware decoding, where the system's codecs are dependable (Android 5.0 on). */
    public static boolean isMediaCodecEnabled() {
        // False below API 21 (Android 5.0).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
