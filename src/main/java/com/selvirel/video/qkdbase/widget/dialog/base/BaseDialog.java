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

    public abstract DialogConstraintImp buildReal(Context context);

    public abstract boolean checkCanShow(QKPageConfig.TargetView targetView);

    public abstract int getPriority();
}
