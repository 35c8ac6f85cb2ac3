package com.selvirel.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /** The device's Android id; empty when the system gives none. */
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so callers can use it as is.
        return id == null ? "" : id;
    }
}
