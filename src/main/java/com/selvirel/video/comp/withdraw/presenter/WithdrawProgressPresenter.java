/*
 * Starts the orders request and waits for its answer, which arrives as a UserEvent on the main
 * thread. It matches that event by request id, then hands the orders or the error text to the
 * fragment.
 */
package com.selvirel.video.comp.withdraw.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.WithdrawOrdersResponse;
import com.selvirel.video.comp.withdraw.view.fragment.WithdrawProgressFragment;
import com.selvirel.video.qkdbase.load.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the member's withdraw orders for the progress page.
 */
public class WithdrawProgressPresenter extends BasePresenter<WithdrawProgressFragment> {

    private WithdrawProgressFragment view;
    private EMRequest ordersRequest;

    public WithdrawProgressPresenter(WithdrawProgressFragment view) {
        super(view);
        this.view = view;
    }

    public void loadOrders() {
        // Keeps only the latest request, so an older request's answer no longer matches and is
        // ignored.
        ordersRequest = QkdApi.getUserApi().loadWithdrawOrders();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Drops events that arrive after destruction, events of a type other than 148, and answers
        // to any other request.
        if (view == null || event.type != 148 || ordersRequest == null || ordersRequest.requestId != event.requestId) {
            return;
        }
        WithdrawOrdersResponse response = (WithdrawOrdersResponse) event.data;
        // A success that carries no response is shown as an error.
        if (event.success && response != null) {
            view.showOrders(response.getData());
        } else {
            view.showError(event.msg);
        }
    }
}
