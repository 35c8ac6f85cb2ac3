/*
 * Reads the device brand and model from Build, and logs a line when the user leaves for a shop
 * page.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.kwad.sdk.core.log.LiveLogger;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The user left for a shop page. */
    public static void onEcJump(Context context) {
        // Only writes a log line.
        LiveLogger.info("ActivityUtils", "jump to e-commerce page");
    }
}
