package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks and hints shared by the clean tools, and WeChat's files found by the WeChat clean by kind
 * (pictures, videos, stickers, other files) while its pages are open.
 */
public class CleanUtil {

    /**
     * Static and shared across pages: the files stay until something clears the lists, and
     * ArrayList needs one thread for filling and reading.
     */
    public static final List<File> firstWechatCache = new ArrayList<>();
    public static final List<File> secondWechatCache = new ArrayList<>();
    public static final List<File> thirdWechatCache = new ArrayList<>();
    public static final List<File> fourthWechatCache = new ArrayList<>();

    public static boolean hasStoragePermission(Activity activity) {
        // A null activity counts as no permission.
        return activity != null && PermissionManager.isGranted(activity, PermissionManager.permissionsOf(0));
    }

    /** A long hint over the settings page the user was sent to. */
    public static void showGuideTip(Context context, String title, String text) {
        Toast.makeText(context, title + "\n" + text, Toast.LENGTH_LONG).show();
    }
}
