/*
 * Small view helpers: dp to px, a half-second double-click filter kept in static state, screen
 * size from display metrics, the status bar height from the system dimension, and inflating into a
 * parent.
 */
package com.kwad.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private static final long FAST_CLICK_MS = 500;
    /**
     * Starts 500 ms in the past so the very first click is never fast.
     */
    private static long lastClickTime = -FAST_CLICK_MS;

    private ViewUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // The 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True for a click that follows the last one within half a second. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Clicks at 1000 and 1300 ms: the second is fast; every call stores its time, fast or not,
        // so a steady stream of quick clicks stays fast.
        boolean fast = now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, giving a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static View inflate(ViewGroup parent, int layoutId, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attach);
    }
}
