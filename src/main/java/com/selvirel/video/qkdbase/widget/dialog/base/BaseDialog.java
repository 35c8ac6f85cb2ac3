package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that DialogManager shows: it says whether it may show over a page, and its priority.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The dialog's display constraints; none unless a dialog sets its own. */
    public DialogConstraintImp buildReal(Context context) {
        // null means the dialog has no constraints.
        return null;
    }

    /** Whether it may show over the page in front; DialogManager asks before showing it. */
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        // When this returns false, DialogManager.showDialog does not show the dialog.
        return true;
    }

    /**
     * 0 unless a subclass overrides it.
     */
    public int getPriority() {
        return 0;
    }
}
