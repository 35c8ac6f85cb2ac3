package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The newbie red wallet: its slogan and coins. A guest is sent to sign in to claim it; a member
 * claims it (CoinTaskManager finishes the task, then takes its coins and shows them).
 */
public class NewBieRedWalletDialog extends BaseDialog {

    public interface OnItemClickListener {
        void closeClick();

        void loginClick();
    }

    /** True while one is open. */
    public static boolean sIsShow;

    private final CoinTask task;
    private OnItemClickListener listener;

    public NewBieRedWalletDialog(Activity activity, CoinTask task, String from) {
        super(activity, R.style.DialogTransparent);
        this.task = task;
        setContentView(R.layout.dialog_red_wallet);
        setCancelable(false);
        ((TextView) findViewById(R.id.red_wallet_title)).setText(task.getSlogan());
        ((TextView) findViewById(R.id.red_wallet_content)).setText(task.getCoin() + "金币");
        TextView button = findViewById(R.id.red_wallet_button);
        // Set now and again on every LoginOrLogoutEvent while the dialog is shown.
        updateButton();
        // Signed in or not is asked at the tap: a guest may sign in while the wallet is open.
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
        // The unregister here pairs with the register in show: a closed dialog gets no more
        // events, and EventBus no longer holds it.
        setOnDismissListener(d -> {
            sIsShow = false;
            EventBus.getDefault().unregister(this);
        });
    }

    /** The button reads what a tap does. */
    private void updateButton() {
        ((TextView) findViewById(R.id.red_wallet_button)).setText(AccountUtil.getInstance().isLogin()
                ? R.string.red_wallet_open : R.string.red_wallet_login);
    }

    /**
     * MAIN thread mode, because updateButton touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        updateButton();
    }

    public void setConfirmListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        sIsShow = true;
        // show may run again on a dialog already shown, and registering the same subscriber twice
        // throws in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        // DialogManager skips the wallet once its task is done, for example claimed before it got
        // its turn.
        return !task.isDone();
    }
}
