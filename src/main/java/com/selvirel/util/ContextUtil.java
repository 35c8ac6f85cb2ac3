package com.selvirel.util;

import android.content.Context;

/**
 * Holds the application context, set once at start.
 */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context ctx) {
        // Stores the application context, so no activity is held statically; ctx itself if that is
        // null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
