package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * The intro to the first top-up (charge) task, shown to guests before the newbie dialog.
 */
public class CoinChargePreIntroDialog extends BaseDialog {

    /** True while one is open; the newbie dialog waits until it closes. */
    public static boolean sIsShowing;

    public CoinChargePreIntroDialog(Activity activity) {
        super(activity, R.style.DialogTransparent);
        setContentView(R.layout.dialog_red_wallet);
        setCancelable(false);
        ((TextView) findViewById(R.id.red_wallet_title)).setText(R.string.charge_intro_title);
        ((TextView) findViewById(R.id.red_wallet_content)).setText(R.string.charge_intro_content);
        TextView button = findViewById(R.id.red_wallet_button);
        button.setText(R.string.charge_intro_go);
        // Both the button and the close icon only close it.
        button.setOnClickListener(v -> dismiss());
        findViewById(R.id.red_wallet_close).setOnClickListener(v -> dismiss());
        // Any dismiss clears the flag. This class never sets it to true, so whoever shows the
        // dialog must do that.
        setOnDismissListener(d -> sIsShowing = false);
    }
}
