package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;

/**
 * The pages dialogs are shown over.
 */
public class QKPageConfig {

    /** The page a dialog is about to show over. */
    public static class TargetView {

        private final Activity activity;

        public TargetView(Activity activity) {
            // From DialogManager, this Activity is one already checked to be neither finishing nor
            // destroyed.
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
