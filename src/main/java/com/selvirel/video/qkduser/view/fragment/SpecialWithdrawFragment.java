/*
 * Drives a single-item cash-out screen: it loads the user's binding state and one SKU through a
 * SpecialWithdrawPresenter, fills the header, rules and commit button from them, and submits an
 * exchange when the user taps commit. Presenter results come back through the anonymous
 * WithdrawViewWrapper, which writes skuModel and drives setCommitButton. Before any exchange,
 * onCommitClick may first require an unlock ad from the WithdrawAdManager singleton, then a login,
 * then a balance and qualification check, then phone and Wx binding. Binding screens are opened
 * with request code 2004, and their result triggers a reload of the binding status.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.SpecialWithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.widget.ObservableScrollView;
import com.selvirel.video.qkduser.widget.TimerCountDownView;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

/**
 * 简单提现页面
 */


public class SpecialWithdrawFragment extends BaseFragment{

    @BindView(R2.id.iv_act_coin_bg)
    SimpleDraweeView mIvActCoinBg;
    @BindView(R2.id.tv_act_coin_title)
    TextView mTvActCoinTitle;
    /**
     * Counter view that is started once SKU data arrives and cancelled in onDestroyView.
     */
    @BindView(R2.id.tv_act_coin_date)
    TimerCountDownView mTvActCoinDate;
    @BindView(R2.id.view_scroll)
    ObservableScrollView mViewScroll;
    @BindView(R2.id.view_title_bar_alpha)
    View mViewTitleBarAlpha;
    @BindView(R2.id.tv_change_account)
    TextView mTvChangeAccount;
    @BindView(R2.id.tv_weixin_name)
    TextView mTvWeixinName;
    @BindView(R2.id.tv_commit)
    TextView mTvCommit;
    @BindView(R2.id.tv_slogan)
    TextView mTvSlogan;
    @BindView(R2.id.layout_goods_rules)
    View mLayoutGoodsRules;
    @BindView(R2.id.tv_goods_rules_title)
    TextView mTvGoodsRulesTitle;
    @BindView(R2.id.tv_goods_rules_content)
    TextView mTvGoodsRulesContent;

    /**
     * Created in initPresenters, so every handler that runs after view setup sees a non-null
     * presenter, though several handlers still guard for null.
     */
    private IWithdrawPresenter presenter;
    /**
     * Latest SKU from the presenter; it stays null until the first successful page load, and many
     * handlers use null to mean "data not ready".
     */
    private WithdrawSkuModel skuModel;

    private int newsFrom;
    /**
     * Ensures the SKU exposure report with action "24" is sent once per fragment instance, even
     * though page info can reload after login, a withdrawal or a binding result.
     */
    private boolean hasReported;
    /**
     * Request code given to the bind-account screens; onActivityResult matches the same value 2004
     * to reload binding state.
     */
    private final int requestCode = 2004;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_withdraw;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void initPresenters() {
        // Arguments are optional; without a bundle, newsFrom keeps its default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            newsFrom = bundle.getInt("extra_news_from", 0);
        }
        // Callback bridge: the presenter reports login, page-load and exchange outcomes here, and
        // each one updates this fragment's views and state.
        WithdrawViewWrapper wrapper = new WithdrawViewWrapper(this) {
            @Override
            public void loginSuccess() {
                loadData();
            }

            @Override
            public void onSinglePageInfoSuccess(WithdrawBindModel bindModel, WithdrawSkuModel model) {
                // A half-loaded response keeps the button disabled, and its label says which part
                // is missing; the loading dialog is not hidden on this path.
                if (bindModel == null || model == null) {
                    String cause = bindModel == null ? "正在获取金额信息，请稍等" : "正在获取商品，请稍等";
                    setCommitButton(false, cause);
                    return;
                }

                // Flags the SKU with kaAd 1 before storing it, so WithdrawAdManager sees the flag
                // on every later needAdLock or unlock call.
                model.setKaAd(1);
                skuModel = model;

                mTvActCoinTitle.setText(model.getTitle());
                mTvActCoinDate.start();
                updateGoodsRules(model.getRuleTitle(), model.getRules());
                if (!hasReported) {
                    hasReported = true;
                    int skuId = skuModel != null ? skuModel.getSkuId() : 0;
                    ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("24").setId(String.valueOf(skuId)));
                }
                // The change-account link appears only when the Wx flag equals 1; any other value
                // hides it along with the nickname row below.
                if (mTvChangeAccount != null) {
                    mTvChangeAccount.setVisibility(bindModel.getIsBindWx() == 1 ? View.VISIBLE : View.GONE);
                }
                if (bindModel.getIsBindWx() == 1) {
                    mTvWeixinName.setVisibility(View.VISIBLE);
                    mTvWeixinName.setText(StringUtils.getString(R.string.str_withdraw_wechat_name, bindModel.getWxNickname()));
                } else {
                    mTvWeixinName.setVisibility(View.GONE);
                }
                // Enabling runs after skuModel is set, so setCommitButton can swap the label for
                // the ad-lock text when this SKU needs an unlock.
                setCommitButton(true, null);
                SpecialWithdrawFragment.this.hideLoading();
            }

            @Override
            public void doWithdrawSuccess(WithdrawModel model) {
                onWithdrawSuccess("提现成功");
            }

            @Override
            public void doWithdrawFailed(String msg, int code) {
                showWithdrawFailDialog("申请提现失败", msg);
            }

            @Override
            public void doExchangeSuccess() {
                onWithdrawSuccess("兑换成功");
            }

            @Override
            public void doExchangeFailed(String msg, int code) {
                showWithdrawFailDialog("兑换失败", msg);
            }
        };
        presenter = new SpecialWithdrawPresenter(wrapper);

        // Guests and logged-out users get no automatic load; for them the page stays in its
        // initial layout state until loginSuccess fires.
        if (AccountUtil.getInstance().isLogin()) {
            if (!AccountUtil.getInstance().isGuest()) loadData();
        }
    }

    /**
     * Shared success path for both withdraw and exchange callbacks.
     */
    private void onWithdrawSuccess(@NonNull String msg) {
        hideLoading();
        // Disables the button and starts a fresh load, so a second tap can't submit against the
        // old balance before new page info arrives.
        setCommitButton(false, null);
        if (presenter != null) {
            showLoadingDialog("数据加载中...", true);
            presenter.loadWithdrawInfo();
        }
        // When a SKU is known, the toast text is replaced with the fixed success string, the
        // result dialog shows its cash amount, and the ad manager is told which SKU id succeeded.
        if (skuModel != null) {
            showCoinDialog(skuModel.getCash());
            msg = "提现成功";
            WithdrawAdManager.getInstance().onWithdrawSuccess(String.valueOf(skuModel.getSkuId()));
        }
        ToastUtil.show(msg);
        // An empty id is reported when no SKU is loaded.
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("17").setId(skuModel != null ? skuModel.getSkuId() + "" : ""));
    }

    /**
     * Hides the loading view, then shows the server message in a FAQ dialog under the given title
     * and reports action "18".
     */
    private void showWithdrawFailDialog(@NonNull String title, String msg) {
        hideLoading();
        WithdrawFaqDialog dialog = new WithdrawFaqDialog(mContext);
        dialog.setData(title, msg);
        DialogManager.showDialog(mContext, dialog);
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("18").setId(skuModel != null ? skuModel.getSkuId() + "" : ""));
    }

    @Override
    protected void initView(View rootView) {
        // The font is read from assets on each initView call and applied only to the title.
        Typeface typeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        mTvActCoinTitle.setTypeface(typeface);

        ClientResource resource = ColdStartCacheManager.getInstance().getClientResource();
        if (resource != null) {
            if (!TextUtils.isEmpty(resource.getSlogan())) mTvSlogan.setText(resource.getSlogan());
            LoadImageUtil.loadImage(mIvActCoinBg, resource.getBgSpecialWithdraw());
        }

        // Distance over which the title bar fades in, taking the dp value through ScreenUtil.
        final float threshold = ScreenUtil.dp2px(69.0f);
        mViewScroll.setOnScrollListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int x, int y,  boolean isDragging) {
                // Below the threshold alpha follows y; above it, a non-drag scroll pins alpha at 1
                // by passing 1/1.0f, while a drag past the threshold leaves alpha at its last
                // value.
                if (!isDragging && y <= threshold){
                    updateTitleBarAlpha(y, threshold);
                } else if (!isDragging && y > threshold){
                    updateTitleBarAlpha(1, 1.0f);
                } else if (isDragging && y <= threshold){
                    updateTitleBarAlpha(y, threshold);
                }
            }
        });
    }

    private void updateTitleBarAlpha(int y, float threshold) {
        if (mViewTitleBarAlpha == null) return;
        // Float division: with a threshold of 207 px and y = 69, alpha is 69 / 207 ≈ 0.33; at y =
        // 207 it reaches 1.
        float alpha = Math.abs(y) / Math.abs(threshold);
        mViewTitleBarAlpha.setAlpha(alpha);
    }

    private void navigateToLogin(){
        // Tells the presenter a login is pending before routing, so the wrapper's loginSuccess
        // callback can reload data when the user comes back.
        presenter.markLoginPending();
        Router.build("qkan://app/account_login").with("from", "83")
                .with("extra_login_dialog_fragment_style", 1)
                .go(getActivity());
    }

    /**
     * Disables commit and shows a cancellable loading dialog before the request, so the button
     * can't be used while data is stale.
     */
    private void loadData() {
        setCommitButton(false, null);
        showLoadingDialog("数据加载中...", true);
        if (presenter != null) presenter.loadWithdrawInfo();
    }

    @Override
    protected void reportPageView() {
        ReportUtil.reportWithdraw(ReportInfo
                .newInstance()
                .setAction("0"));
    }

    /**
     * Runs after an unlock ad completes; it hands the SKU to the ad manager again and re-checks
     * needAdLock to pick the label, then re-enables the button.
     */
    private void updateCommitButton() {
        if (skuModel == null) return;
        DLog.debug("WithdrawAdManager", "2 changeCommitBtnStatus，  actId =" + skuModel.getSkuId());
        WithdrawAdManager.getInstance().setCurrentSku(skuModel);
        if (mTvCommit != null) {
            String cause = WithdrawAdManager.getInstance().needAdLock(skuModel) ? "完成任务解锁" : "立即提现";
            mTvCommit.setText(cause);
            mTvCommit.setEnabled(true);
        }
    }

    @OnClick(R2.id.tv_change_account)
    public void onChangeAccountClick(View view) {
        // Taps on the same view within 400 ms are ignored.
        if (ClickUtil.isFastDoubleClick(view.getId(), 400)) return;
        if (AccountUtil.getInstance().isLogin()) {
            if (!AccountUtil.getInstance().isGuest()) {
                ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("1"));
                // Bind type 1 is the same type doWithdraw uses when the Wx flag is 0; the result
                // returns through onActivityResult.
                Router.build("qkan://app/bind_account").with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 1).with("extra_bind_account_from", 2).requestCode(requestCode).go(this);
            } else {
                navigateToLogin();
            }
        } else {
            navigateToLogin();
        }
    }

    @OnClick(R2.id.iv_back)
    public void onBackClick(View view) {
        // activityRef may already be cleared or finished; isActivityAlive guards the finish call.
        if (isActivityAlive()) activityRef.get().finish();
    }

    @OnClick(R2.id.tv_coin_percent_tip)
    public void onCoinPercentTipClick(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId(), 400)) return;
        if (AccountUtil.getInstance().isLogin()) {
            if (!AccountUtil.getInstance().isGuest()) {
                ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("19"));
                ApiRequest.WebViewOptions option = new ApiRequest.WebViewOptions();
                option.translucentStatusBarEnable = false;
                option.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinExplain();
                option.engine = 1;
                AppUtils.openWebView(getContext(), option);
            } else {
                navigateToLogin();
            }
        } else {
            navigateToLogin();
        }
    }

    @OnClick(R2.id.tv_commit)
    public void onCommitClick(View view) {
        // Checks run in a fixed order: SKU validity, then ad unlock, then login and guest state,
        // then presenter data, then balance, qualification and binding.
        if (ClickUtil.isFastDoubleClick(view.getId(), 400)) return;
        // A missing SKU and a test SKU both give an empty id, which stops the flow with an error
        // toast before anything is reported.
        final String id = skuModel != null && !skuModel.isTest() ? String.valueOf(skuModel.getSkuId()) : "";
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show("提现数据异常00");
            return;
        }
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("0").setId(id));
        DLog.debug("withdrawN", "coinSkuId:" + id);
        // The ad gate comes before the login check; finishing the ad only refreshes the button, so
        // the user must tap commit again to withdraw.
        if (WithdrawAdManager.getInstance().needAdLock(skuModel, true)) {
            WithdrawAdManager.getInstance().showUnlockAd(getActivity(), skuModel, new WithdrawAdManager.OnAdResultListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdComplete(String mainLoadResult, int subloadResult, boolean allLoadSuccess) {
                    updateCommitButton();
                    ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("7").setId(id));
                }

                @Override
                public void onAdFailed() {
                    ToastUtil.show("很遗憾任务未完成~");
                }
            });
        } else if (AccountUtil.getInstance().isLogin()) {
            if (!AccountUtil.getInstance().isGuest()) {
                ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("1").setId(id));
                // skuModel is known to be non-null here from the id check; in practice only the
                // presenter null check can fail.
                if (skuModel != null && presenter != null) {
                    WithdrawBindModel bindModel = presenter.getBindModel();
                    if (bindModel != null) {
                        // checkWithdrawConditions shows its own toast and report on failure, so
                        // this path just returns.
                        if (!checkWithdrawConditions(bindModel, id)) return;
                        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("6").setId(id));
                        doWithdraw(id);
                    } else {
                        ToastUtil.show("提现数据异常02");
                        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("3").setId(id));
                    }
                } else {
                    ToastUtil.show("提现数据异常01");
                    ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("2").setId(id));
                }
            } else {
                navigateToLogin();
            }
        } else {
            navigateToLogin();
        }
    }

    /**
     * 校验提现条件
     */
    private boolean checkWithdrawConditions(WithdrawBindModel bindModel, String id) {
        // Precondition: skuModel is non-null, as the caller has already checked. A balance of 50
        // against a SKU price of 100 fails here with result "4"; only when coins suffice is the
        // qualification flag checked, with result "5".
        if (bindModel.getCoins() < skuModel.getCoins()) {
            ToastUtil.show("余额不足，快去赚钱吧");
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("4").setId(id));
            return false;
        } else if (!skuModel.isLaotieQualify()) {
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("5").setId(id));
            // Falls back to a generic message when the SKU carries no reason text.
            ToastUtil.show(!TextUtils.isEmpty(skuModel.getReason()) ? skuModel.getReason() : "提现服务异常01, 请检查网络");
            return false;
        }
        return true;
    }

    /**
     * 执行提现
     */
    private void doWithdraw(String id) {
        // Binding state is read again from the presenter rather than taken as a parameter.
        WithdrawBindModel bindModel = presenter != null ? presenter.getBindModel() : null;
        if (bindModel != null) {
            // Phone binding is required before Wx binding; each missing binding opens the bind
            // screen and returns without exchanging, so the user must tap commit again after
            // binding.
            if (bindModel.getIsBindTel() == 0) {
                Router.build("qkan://app/bind_account").with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 2).with("extra_bind_account_from", 2).requestCode(requestCode).go(this);
            } else if (bindModel.getIsBindWx() == 0) {
                Router.build("qkan://app/bind_account").with("extra_login_dialog_fragment_style", 1)
                        .with("extra_bind_account_type", 1).with("extra_bind_account_from", 2).requestCode(requestCode).go(this);
            } else if (skuModel != null) {
                showLoading();
                // The unlock parameter for this id comes from the ad manager; the outcome arrives
                // through doExchangeSuccess or doExchangeFailed.
                presenter.doExchange(id, WithdrawAdManager.getInstance().getUnlockParam(id));
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the countdown when the view is torn down, before the base class releases the
        // views.
        if (mTvActCoinDate != null) {
            mTvActCoinDate.cancelCountDown();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Tears down the shared ad manager's state when this fragment is destroyed.
        WithdrawAdManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public boolean checkLogin(String from) {
        // Unlike the click handlers, this check routes to login with the caller's from value.
        if (!AccountUtil.getInstance().isLogin()) {
            Router.build("qkan://app/account_login").with("from", from).go(this);
            return false;
        }
        return true;
    }

    /**
     * A null or empty cause picks a default label; when enabled, an ad-locked SKU's label is
     * replaced whatever cause was passed.
     */
    public void setCommitButton(boolean isEnabled, String cause) {
        if (mTvCommit != null) {
            if (isEnabled) {
                String content = TextUtils.isEmpty(cause) ? "立即提现" : cause;
                mTvCommit.setText(content);
                if (WithdrawAdManager.getInstance().needAdLock(skuModel)) mTvCommit.setText("完成任务解锁");
            } else {
                String content = TextUtils.isEmpty(cause) ? "数据加载中，请稍等" : cause;
                mTvCommit.setText(content);
            }
            mTvCommit.setEnabled(isEnabled);
        }
    }

    /**
     * 更新商品介绍
     */
    private void updateGoodsRules(String title, String rules) {
        if (mLayoutGoodsRules == null) return;
        // The rules block is shown only when both title and body are non-empty; otherwise the
        // whole layout is hidden.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(rules)) {
            mLayoutGoodsRules.setVisibility(View.GONE);
            return;
        }
        mTvGoodsRulesTitle.setText(title);
        // Rules text is parsed as HTML markup, not shown as raw text.
        mTvGoodsRulesContent.setText(Html.fromHtml(rules));
        mLayoutGoodsRules.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 2004 reloads binding state, whatever the result code, so a cancelled
        // bind also refreshes.
        if (requestCode == 2004 && presenter != null) presenter.loadBindStatus();
    }

    /**
     * Builds the post-withdraw dialog on the held activity; it returns silently if that activity
     * is gone.
     */
    private void showCoinDialog(String cash) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) return;
        try {
            // Inserts the cash amount into the subtitle when present; otherwise uses a fixed
            // sentence with no amount.
            String content = !TextUtils.isEmpty(cash) ? String.format("已申请提现%s元到微信账号", cash) : "已申请提现一笔钱到微信账号";
            SpannableString spannableString = new SpannableString(content);
            final Activity finishActivity = activity;
            // Coin 0 with skip-ad and auto-close set builds a message-only dialog for task id
            // "99001".
            CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(activity)
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.WITHDRAW_GO_TASK)
                    .setTaskId("99001")
                    .setCoin(0)
                    .setSkipAd(true)
                    .setConfirmText("继续做任务赚钱")
                    .setAutoClose(true)
                    .setTitleText(new SpannableString("申请提现成功"))
                    .setSubtitleText(spannableString)
                    .build();
            coinDialogManager.setListener(new OnCoinListener() {
                @Override
                public void onReward(boolean isAllReward, int rewardCount, int coinType, String coinText) {
                }

                @Override
                public void onCenterOtherTypeButtonClick() {
                    // Posts a HighLightEvent of type 9 and then finishes the captured activity
                    // unless it is already finishing.
                    EventBus.getDefault().post(new HighLightEvent().type(9));
                    if (finishActivity != null && !finishActivity.isFinishing()) {
                        finishActivity.finish();
                    }
                }

                @Override
                public void onRewardAdClose(String reportFrom, boolean showDialog) {
                }
            });
            coinDialogManager.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
