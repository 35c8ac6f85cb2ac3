/*
 * Shows a short toast with the given text, or nothing when no context is passed.
 */
package com.selvirel.share.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class MsgUtilsWrapper {

    public static void showToast(Context context, String msg) {
        // A null context is skipped silently.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
