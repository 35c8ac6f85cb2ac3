/*
 * Builds a dialog from its own layout whose title and message are set through setData; its only
 * button dismisses it. setData can be called before or after show, because it writes to views that
 * the constructor finds once.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * Tells why a withdrawal failed: a title and the backend's message; the button closes it.
 */
public class WithdrawFaqDialog extends BaseDialog {

    private final TextView titleView;
    private final TextView messageView;

    public WithdrawFaqDialog(Context context) {
        super(context, R.style.DialogTransparent);
        setContentView(R.layout.dialog_withdraw_faq);
        // The window background is made transparent so that only the layout draws. The call is
        // skipped when there is no window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.withdraw_faq_title);
        messageView = findViewById(R.id.withdraw_faq_message);
        findViewById(R.id.withdraw_faq_ok).setOnClickListener(v -> dismiss());
    }

    public void setData(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }
}
