package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * Tells the user a tool needs the storage permission; the confirm button leads to the settings.
 */
public class StoragePermissionDialog extends BaseDialog {

    /** The confirm button was pressed. */
    public interface OnConfirmClickListener {
        void onConfirm(StoragePermissionDialog dialog);
    }

    private final TextView tipsView;
    private OnConfirmClickListener confirmClickListener;

    public StoragePermissionDialog(Activity activity) {
        // Default theme. The window background below is made transparent so that only the layout's
        // own background shows.
        super(activity);
        setContentView(R.layout.dialog_storage_permission);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tipsView = findViewById(R.id.storage_permission_tips);
        // Cancel only closes the dialog.
        findViewById(R.id.storage_permission_cancel).setOnClickListener(v -> dismiss());
        // Dismissed first. The listener then gets the closed dialog, so it can act on it but need
        // not close it.
        findViewById(R.id.storage_permission_confirm).setOnClickListener(v -> {
            dismiss();
            if (confirmClickListener != null) {
                confirmClickListener.onConfirm(this);
            }
        });
    }

    /** The tool that needs the permission, as the tips name it. */
    public void setTips(String tool) {
        // The tool fills the argument of the tips format string. The view exists from
        // construction, so this can be called before show.
        tipsView.setText(getContext().getString(R.string.storage_permission_tips, tool));
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }
}
