/*
 * Finds the Activity behind a context and shows a dialog over it only when that Activity is
 * neither finishing nor destroyed and, for a BaseDialog, checkCanShow agrees. The returned boolean
 * tells the caller whether show was called.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows the app's dialogs over a page that is still alive, when the dialog agrees to show there.
 */
public class DialogManager {

    public static boolean showDialog(Context context, Dialog dialog) {
        Activity activity = activityOf(context);
        if (dialog == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (dialog instanceof BaseDialog && !((BaseDialog) dialog).checkCanShow(new QKPageConfig.TargetView(activity))) {
            return false;
        }
        dialog.show();
        return true;
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up. A context that is not a
        // wrapper ends the walk with null, so the dialog is not shown.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
