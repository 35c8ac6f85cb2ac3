/*
 * Shows short toasts from any thread by posting them to the main looper, using ContextUtil's
 * context when none is given.
 */
package com.selvirel.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvirel.util.ContextUtil;

/**
 * Short toasts, shown on the main thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(ContextUtil.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        // A null context, or a null or empty message, shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The posted toast holds the application context, not the caller's context, until it runs.
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }
}
