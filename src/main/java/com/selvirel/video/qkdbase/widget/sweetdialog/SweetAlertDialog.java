/*
 * Holds a title, two button texts and two click listeners set through chainable setters, and
 * applies them to the dialog_sweet_alert layout when onCreate builds the content. The fields are
 * only read in onCreate, which runs when the dialog is first created, so values set after that do
 * not reach the views already on screen.
 */
package com.selvirel.video.qkdbase.widget.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * A question with a title and two buttons, confirm and cancel; a button without its own listener
 * closes the dialog.
 */
public class SweetAlertDialog extends Dialog {

    /**
     * Receives the dialog itself, so the handler decides whether to dismiss it; once a listener is
     * set, tapping its button no longer closes the dialog on its own.
     */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private String titleText;
    private String confirmText;
    private String cancelText;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sweet_alert);
        ((TextView) findViewById(R.id.sweet_title)).setText(titleText);
        bind(findViewById(R.id.sweet_confirm), confirmText, confirmListener);
        bind(findViewById(R.id.sweet_cancel), cancelText, cancelListener);
    }

    /**
     * A null text leaves whatever the layout already shows on the button; the click goes either to
     * the listener or, with none, to dismiss.
     */
    private void bind(View view, String text, OnSweetClickListener listener) {
        TextView button = (TextView) view;
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            } else {
                dismiss();
            }
        });
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
