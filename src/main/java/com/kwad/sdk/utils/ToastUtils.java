/*
 * Shows short toasts, with given text or with the SDK's network-error and load-failed strings.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.kwad.sdk.R;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        // Always short; the two helpers below only pick the string.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError(Context context) {
        showToast(context, context.getString(R.string.ksad_page_loading_network_error));
    }

    public static void showLoadFailed(Context context) {
        showToast(context, context.getString(R.string.ksad_load_failed));
    }
}
