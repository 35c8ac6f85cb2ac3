/*
 * Builds a dialog from the shared red wallet layout, filled with a coin task's slogan and coin
 * count. The button's label is chosen once from the sign-in state, but a tap checks that state
 * again: a member completes the task through CoinTaskManager, and a guest is handed to the
 * listener's loginClick. The close tap calls closeClick. Neither callback fires unless
 * setConfirmListener was called first.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * The red wallet for a returning user: a guest is sent to sign in to claim it; a member claims it
 * (CoinTaskManager finishes the task, then takes its coins and shows them).
 */
public class BackUserRedWalletDialog extends BaseDialog {

    public interface OnItemClickListener {
        void closeClick();

        void loginClick();
    }

    private OnItemClickListener listener;

    public BackUserRedWalletDialog(Activity activity, CoinTask task) {
        super(activity, R.style.DialogTransparent);
        setContentView(R.layout.dialog_red_wallet);
        // The back key and outside taps can't close it, so the button and the close view are the
        // only exits, and each one dismisses before it acts.
        setCancelable(false);
        ((TextView) findViewById(R.id.red_wallet_title)).setText(task.getSlogan());
        ((TextView) findViewById(R.id.red_wallet_content)).setText(task.getCoin() + "金币");
        TextView button = findViewById(R.id.red_wallet_button);
        // Example: a guest sees the login label and signs in while the dialog is open; the label
        // stays the same, but a tap then completes the task.
        button.setText(AccountUtil.getInstance().isLogin() ? R.string.red_wallet_open : R.string.red_wallet_login);
        button.setOnClickListener(v -> {
            dismiss();
            if (AccountUtil.getInstance().isLogin()) {
                CoinTaskManager.getInstance().completeTask(task.getTaskId());
            } else if (listener != null) {
                listener.loginClick();
            }
        });
        findViewById(R.id.red_wallet_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.closeClick();
            }
        });
    }

    public void setConfirmListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
