package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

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
        button.setOnClickListener(v -> dismiss());
        findViewById(R.id.red_wallet_close).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> sIsShowing = false);
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
