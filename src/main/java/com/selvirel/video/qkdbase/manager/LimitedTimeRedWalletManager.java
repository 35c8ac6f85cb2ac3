/*
 * Shows a limited-time red-wallet dialog at most once, after a task-list event, when the A/B
 * config and stored flags allow it. After register2, UserEvent type 81 reads two MMKV ints. If the
 * A/B type is 1, the first-withdraw flag is 1 and the shown flag is 0, it fetches the withdraw pay
 * index and shows the dialog on the top activity. Showing the dialog sets the shown flag to 1, so
 * later events skip it.
 */
package com.selvirel.video.qkdbase.manager;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.widget.dialog.LimitedTimeRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LimitedTimeRedWalletManager {

    private String tag = getClass().getSimpleName();

    /**
     * Changed only through setShowing and read through isShowing.
     */
    private boolean showing = false;

    /**
     * The guard avoids the EventBus error for registering the same subscriber twice.
     */
    public void register2() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static class Holder {
        static LimitedTimeRedWalletManager instance = new LimitedTimeRedWalletManager();
    }

    public static LimitedTimeRedWalletManager getInstance() {
        return Holder.instance;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        switch (event.type) {
            case 81:
                int isFirstWithdraw = MmkvUtil.getInstance().getInt("key_is_first_withdraw_success", 0);
                int isShowTimeRedWallet = MmkvUtil.getInstance().getInt("key_is_show_time_red_wallet", 0);
                DLog.info(tag, "获取任务列表成功" + AbTestManager.getInstance().getLimitedTimeRedWalletType() + "-" + isFirstWithdraw + "-" + isShowTimeRedWallet);
                // For example, type 1, first-withdraw 1 and shown 0 lead to a fetch. Once the
                // dialog sets the shown flag to 1, the next event 81 skips the fetch.
                if (AbTestManager.getInstance().getLimitedTimeRedWalletType() == 1 && isFirstWithdraw == 1 && isShowTimeRedWallet == 0) {
                    // 获取提现列表接口
                    fetchRedWallet();
                }
                break;
        }
    }

    /**
     * 获取限时红包接口
     */
    public void fetchRedWallet() {
        // The event gate lives in onUserEvent, so a direct caller fetches and shows the dialog
        // regardless of the stored flags. A null body or a network failure does nothing. A
        // non-success body shows the server message only when that message is non-empty.
        UserService.getWithdrawPayIndex().enqueue(new Callback<BaseResult<WithdrawPayIndexModel>>() {
            @Override
            public void onResponse(Call<BaseResult<WithdrawPayIndexModel>> call, Response<BaseResult<WithdrawPayIndexModel>> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().success()) {
                    DLog.info(tag, "获取限时红包接口成功");
                    showRedWalletDialog(response.body().data);
                } else {
                    String msg = response.body().message;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(ContextUtil.getContext(), msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResult<WithdrawPayIndexModel>> call, Throwable t) {

            }
        });
    }

    public void showRedWalletDialog(WithdrawPayIndexModel data) {
        // The flag is written before the dialog is built, so the dialog counts as shown even if
        // showing it then fails. The top activity is looked up twice, once for the dialog and once
        // for DialogManager.
        MmkvUtil.getInstance().putInt("key_is_show_time_red_wallet", 1);
        LimitedTimeRedWalletDialog dialog = new LimitedTimeRedWalletDialog(ActivityTaskManager.getTopActivity(), data);
        DialogManager.showDialog(ActivityTaskManager.getTopActivity(), dialog);
    }

    public void reset() {
    }

    /**
     * Counterpart of register2, which has to be called first for this to remove a subscription.
     */
    public void unregister2() {
        EventBus.getDefault().unregister(this);
    }
}
