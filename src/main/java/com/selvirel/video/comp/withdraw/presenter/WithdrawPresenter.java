package com.selvirel.video.comp.withdraw.presenter;

import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.presenter.impl.RedPacketWithdrawPresenter;
import com.selvirel.video.qkduser.view.IWithdrawView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The withdraw account (bound phone and WeChat) of a page that withdraws by itself. With a valid
 * withdraw token it loads the account directly, so a page that reloads on every new token (event
 * 91) does not ask for another one.
 */
public class WithdrawPresenter extends RedPacketWithdrawPresenter {

    public WithdrawPresenter(IWithdrawView view) {
        super(view);
    }

    @Override
    public void loadWithdrawInfo() {
        QappTokenModel token = CoinTaskManager.getInstance().getQappToken();
        // With a valid token, only the bind status is loaded and no new token is asked for.
        if (token != null && token.isValid()) {
            loadBindStatus();
        } else {
            // Without a token, or with one that is not valid, the full load runs.
            super.loadWithdrawInfo();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Runs on the main thread through EventBus. The handling itself is the superclass's.
        super.onLoginOrLogoutEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Also runs on the main thread. The handling itself is the superclass's.
        super.onWithdrawEvent(event);
    }
}
