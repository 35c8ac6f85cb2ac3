/*
 * Opens the system screen of this app's notification settings, naming the app's package in the
 * intent extra and starting it from the given activity.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * The system page of the app's notifications.
 */
public class NotificationPageHelper {

    public static void openNotificationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }
}
