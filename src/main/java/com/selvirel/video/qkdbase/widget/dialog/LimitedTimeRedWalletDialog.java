/*
 * Builds a dialog from the red wallet layout that shows a withdraw amount and, while time remains,
 * a countdown line. Its button dismisses the dialog and routes to the withdraw page; the close
 * view only dismisses it. Back and outside taps can't close it.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * The limited-time red wallet offered after the first withdrawal: its amount and time left; the
 * button opens the withdraw page.
 */
public class LimitedTimeRedWalletDialog extends BaseDialog {

    public LimitedTimeRedWalletDialog(Activity activity, WithdrawPayIndexModel model) {
        super(activity, R.style.DialogTransparent);
        setContentView(R.layout.dialog_red_wallet);
        setCancelable(false);
        ((TextView) findViewById(R.id.red_wallet_title)).setText(R.string.limited_red_wallet_title);
        // A null model leaves the content empty; otherwise the amount is followed by 元.
        String content = model == null ? "" : model.getAmount() + "元";
        if (model != null && model.getRemainTime() > 0) {
            // The remaining time is multiplied by 1000 before formatTime, so 90 is passed as
            // 90000. A value of zero or less adds no line.
            content += "\n" + DateAndTimeUtils.getInstance().formatTime(model.getRemainTime() * 1000) + "后失效";
        }
        ((TextView) findViewById(R.id.red_wallet_content)).setText(content);
        TextView button = findViewById(R.id.red_wallet_button);
        button.setText(R.string.limited_red_wallet_withdraw);
        button.setOnClickListener(v -> {
            dismiss();
            Router.build("qkan://app/withdraw_laotie").go(getContext());
        });
        findViewById(R.id.red_wallet_close).setOnClickListener(v -> dismiss());
    }
}
