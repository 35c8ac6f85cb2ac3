/*
 * Drives one withdraw page. initView reads the from argument and the stored guide map, then wires
 * a three-column option grid and the buttons. initData and every TaskStatusEvent call loadData,
 * which fetches the balance and options and resets the grid. The commit button runs
 * finishWithdraw, which checks the selection, sign-in, balance and the option's ad lock in that
 * order before it creates an order; a successful order shows a dialog and loads again. Protected
 * fields and hooks let a subclass change the guide, the dialog and the loading display.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.WithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.adapter.WithdrawGoodsAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The withdraw page (the task tab): the coin balance, the withdraw options in a grid and the
 * button that withdraws the selected one. A withdrawal needs a signed-in member with the coins;
 * the backend may still refuse it, which the FAQ dialog tells.
 */
public class WithdrawFragment extends BaseFragment {

    protected WithdrawGoodsAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected TextView mTvCoinCount;
    protected TextView mTvAmount;
    /** The options whose guide was shown, by id; kept under key_withdraw_high_light_KA. */
    protected Map<String, String> mHighlightedSkus;
    protected String mGuideTips;
    /**
     * Null when the fragment has no arguments or no from key.
     */
    protected String mFrom;
    private TextView mTvLoading;
    private TextView mTvCoinCountDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        mFrom = bundle != null ? bundle.getString("from") : null;
        // An absent key reads as {} and gives an empty map; a stored value that Gson parses to
        // null also ends in an empty map through the fallback below.
        Map<String, String> highlighted = new Gson().fromJson(SpUtil.getString("key_withdraw_high_light_KA", "{}"),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        mHighlightedSkus = highlighted != null ? highlighted : new HashMap<>();
        mTvCoinCount = view.findViewById(R.id.tv_coin_count);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvLoading = view.findViewById(R.id.tv_withdraw_loading);
        mTvCoinCountDetail = view.findViewById(R.id.tv_coin_count_detail);
        mRecyclerView = view.findViewById(R.id.rv_withdraw_goods);
        mAdapter = new WithdrawGoodsAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter);
        mTvCoinCountDetail.setOnClickListener(v -> {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdrawCoinDetail();
            options.engine = 1;
            AppUtils.openWebView(getContext(), options);
        });
        view.findViewById(R.id.tv_commit).setOnClickListener(v -> {
            // Taps on the same view within ClickUtil's 400 window are dropped, so a fast double
            // tap does not start two withdrawals.
            if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
                finishWithdraw();
            }
        });
        view.findViewById(R.id.tv_my_wallet).setOnClickListener(v -> Router.build("qkan://app/cash_withdraw_laotie").go(getContext()));
        view.findViewById(R.id.tv_withdraw_progress).setOnClickListener(v -> Router.build("qkan://app/withdraw_progress").go(getContext()));
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Delivered on the main thread, so loadData may touch the views; any task status change
     * reloads the balance and the options.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskStatusEvent event) {
        loadData();
    }

    /** Loads the balance and the options from the backend. */
    protected void loadData() {
        // The loading text shows until the response arrives; updateCoinCount and the error path
        // both replace it.
        showLoadingState(true, null);
        UserService.getWithdrawSkuList().enqueue(new Callback<WithdrawSkuResponse>() {
            @Override
            public void onResponse(Call<WithdrawSkuResponse> call, Response<WithdrawSkuResponse> response) {
                WithdrawSkuResponse body = response.body();
                // The body is read before this check, but nothing touches the views once the page
                // is no longer active.
                if (!isPageActive()) {
                    return;
                }
                if (body == null || !body.success()) {
                    // A null body (an unsuccessful HTTP response) shows the fixed network-error
                    // text, and a refused request shows the backend message.
                    showLoadingState(false, body != null ? body.message : "网络错误，请稍后重试");
                    return;
                }
                int coins = body.getCoins();
                // Cash is coins / (coin rate × 10000); e.g. 25000 coins at a rate of 1 give 2.5
                // and show 约2.50元. The empty tips leave the detail link's text as it is.
                updateCoinCount(coins, String.format("约%.2f元", coins / (AbTestManager.getInstance().getCoinRate() * 10000f)), "");
                // setNewData resets the selection to the first option before the guide hook runs.
                mAdapter.setNewData(body.getData());
                showLoadingState(false, null);
                highlightFirstGuide();
            }

            @Override
            public void onFailure(Call<WithdrawSkuResponse> call, Throwable t) {
                if (isPageActive()) {
                    showLoadingState(false, "网络错误，请稍后重试");
                }
            }
        });
    }

    /** Shows the loading text (or, when not loading, {@code text} as the error; null hides it). */
    protected void showLoadingState(boolean loading, String text) {
        // Returns early until initView has found the view.
        if (mTvLoading == null) {
            return;
        }
        // While loading, a non-empty text replaces the default loading text.
        String shown = loading ? (TextUtils.isEmpty(text) ? "数据加载中..." : text) : text;
        mTvLoading.setVisibility(TextUtils.isEmpty(shown) ? View.GONE : View.VISIBLE);
        mTvLoading.setText(shown);
    }

    /**
     * Shows the balance in coins and its cash, which ends the loading; {@code tips}, when set,
     * replaces the coin-detail link's text.
     */
    protected void updateCoinCount(int coinCount, @NonNull String amount, @NonNull String tips) {
        if (mTvCoinCount == null) {
            return;
        }
        showLoadingState(false, null);
        mTvCoinCount.setText(String.valueOf(coinCount));
        mTvAmount.setText(amount);
        if (!TextUtils.isEmpty(tips)) {
            mTvCoinCountDetail.setText(tips);
        }
    }

    /** Points the user at an option with a guide; this page has none. */
    protected void highlightFirstGuide() {
    }

    /** Withdraws the selected option. */
    protected void finishWithdraw() {
        // The checks run in a fixed order: an option must be selected, the user must be signed in,
        // the balance must suffice unless the option is a test one, and any ad lock must be
        // cleared before the order is sent.
        final WithdrawSkuModel sku = mAdapter != null ? mAdapter.getSelectedModel() : null;
        if (sku == null) {
            ToastUtil.show("请选择提现金额");
            return;
        }
        if (!AccountUtil.getInstance().isLogin()) {
            // When the user is not signed in, the login route opens with from 83 and dialog style
            // 1 and the method stops; the withdrawal does not resume by itself after sign-in.
            Router.build("qkan://app/account_login").with("from", "83")
                    .with("extra_login_dialog_fragment_style", 1).go(getContext());
            return;
        }
        // Test options skip the balance check; otherwise, e.g., 900 coins against an option
        // costing 1000 stops here.
        if (!sku.isTest() && CoinTaskManager.getInstance().getTotalCoin() < sku.getCoins()) {
            ToastUtil.show("余额不足，快去赚钱吧");
            return;
        }
        // An ad-locked option waits for its unlock video; watched to the end, the withdrawal goes on.
        if (WithdrawAdManager.getInstance().needAdLock(sku, true)) {
            WithdrawAdManager.getInstance().showUnlockAd(getActivity(), sku, new WithdrawAdManager.OnAdResultListener() {
                @Override
                public void onAdComplete(String adCodeId, int adType, boolean isRewardAmount) {
                    // Re-enters from the top, so every check runs again with whatever option is
                    // selected by then.
                    finishWithdraw();
                }

                @Override
                public void onAdFailed() {
                    ToastUtil.show("很遗憾任务未完成~");
                }
            });
            return;
        }
        final String skuId = String.valueOf(sku.getSkuId());
        // Computed before the request: an option id missing from the guide map counts as new,
        // which changes the success dialog's button text.
        final boolean newSku = !mHighlightedSkus.containsKey(skuId);
        QappTokenModel token = CoinTaskManager.getInstance().getQappToken();
        showLoadingDialog("提现中...", false);
        // The access token is sent only when CoinTaskManager holds a valid one, and null
        // otherwise; the unlock parameter for this option comes from WithdrawAdManager.
        UserService.createWithdrawOrder(token != null && token.isValid() ? token.getAccessToken() : null, skuId,
                WithdrawAdManager.getInstance().getUnlockParam(skuId))
                .enqueue(new Callback<WithdrawResponse>() {
                    @Override
                    public void onResponse(Call<WithdrawResponse> call, Response<WithdrawResponse> response) {
                        WithdrawResponse body = response.body();
                        if (!isPageActive()) {
                            return;
                        }
                        // hideLoading runs only for an active page, before either result is shown.
                        hideLoading();
                        if (body != null && body.success() && body.getData() != null) {
                            // On success WithdrawAdManager is told about the option, coin tasks
                            // are refreshed from 0, the dialog shows the returned cash, and
                            // loadData refreshes the balance and options; close is false, so the
                            // page stays open.
                            WithdrawAdManager.getInstance().onWithdrawSuccess(skuId);
                            CoinTaskManager.getInstance().refreshTasksFrom(0);
                            showWithdrawSuccessDialog(body.getData().getCash(), newSku, false);
                            loadData();
                        } else {
                            // Any refusal, including a success body without data, goes to the FAQ
                            // dialog with the backend message.
                            showFailure(body != null ? body.message : "网络错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<WithdrawResponse> call, Throwable t) {
                        if (isPageActive()) {
                            hideLoading();
                            showFailure("网络错误，请稍后重试");
                        }
                    }
                });
    }

    private void showFailure(String message) {
        WithdrawFaqDialog dialog = new WithdrawFaqDialog(mContext);
        dialog.setData("申请提现失败", message);
        DialogManager.showDialog(mContext, dialog);
    }

    /**
     * Tells that the withdrawal of {@code desc} yuan was asked for. The button offers another
     * small withdrawal for a new option; with {@code close} it closes the page.
     */
    protected void showWithdrawSuccessDialog(String desc, boolean newSku, boolean close) {
        // activityRef comes from BaseFragment; a cleared or missing reference means no dialog is
        // shown at all.
        final Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            return;
        }
        // newSku picks the confirm text: continue small withdrawals for a new option, continue
        // doing tasks otherwise.
        CoinDialogManager manager = new CoinDialogManager.Builder()
                .setActivity(activity)
                .setType(CoinDialogManager.Type.COIN)
                .setFrom(CoinDialogManager.From.WITHDRAW_GO_TASK)
                .setCoin(0)
                .setConfirmText(newSku ? "继续小额提现" : "继续做任务赚钱")
                .setAutoClose(true)
                .setTitleText(new SpannableString("申请提现成功"))
                .setSubtitleText(new SpannableString(String.format("已申请提现%s元到微信账号", desc)))
                .build();
        manager.setListener(new OnCoinListener() {
            @Override
            public void onCenterOtherTypeButtonClick() {
                // The page closes only when the caller asked for it and the activity is not
                // already finishing; the call in this page passes false.
                if (close && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        manager.show();
    }

    /** The page is on screen and can show things. */
    protected boolean isPageActive() {
        // Requires both a valid page and an existing view, because network callbacks can arrive
        // after the view is destroyed.
        return !isPageInvalid() && getView() != null;
    }
}
