/*
 * Shows a dialog with share text made from the item's author name, and a send button that hands
 * that text to a system chooser and then closes the dialog.
 */
package com.kwad.sdk.contentalliance.detail.photo.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.live.mode.LiveInfoHelper;

/**
 * The share sheet of an item: its text, and a button that hands it to the apps that can send it.
 */
public class ShareDialog extends Dialog {
    private final ShareParams params;

    public ShareDialog(Context context, ShareParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_share_dialog);
        // The author name fills the placeholder of the share text resource, and the same string is
        // shown and sent.
        final String text = getContext().getString(R.string.ksad_share_text, LiveInfoHelper.getAuthorName(params.adTemplate));
        ((TextView) findViewById(R.id.ksad_share_text)).setText(text);
        findViewById(R.id.ksad_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                // The new-task flag lets the chooser start even when the dialog's context is not
                // an activity.
                getContext().startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                dismiss();
            }
        });
    }
}
