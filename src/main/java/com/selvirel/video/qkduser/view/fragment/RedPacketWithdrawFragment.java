/*
 * Runs a red-packet withdrawal screen. On creation it builds a view callback wrapper and a
 * presenter, and it asks the presenter for withdrawal info when a non-guest account exists. The
 * callback fills the horizontal SKU list, title, rules and WeChat binding line, then enables the
 * commit button. Tapping a SKU stores it in selectedSku, which the commit flow, the reports and
 * the result dialogs all read. A commit runs checks in a fixed order (SKU, ad unlock, login, bind
 * model, balance, qualification, phone and WeChat binding) before the exchange request, and each
 * binding screen returns through a shared request code that reloads bind status.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.RedPacketWithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.view.adapter.WithdrawRedPacketAdapter;
import com.selvirel.video.qkduser.widget.ObservableScrollView;
import com.selvirel.video.qkduser.widget.TimerCountDownWhiteView;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

public class RedPacketWithdrawFragment extends BaseFragment {

    @BindView(R2.id.tv_change_account)
    TextView mTvChangeAccount;
    @BindView(R2.id.tv_act_coin_title)
    TextView mTvActCoinTitle;
    @BindView(R2.id.recyclerView)
    FrescoRecyclerView mRecyclerView;
    @BindView(R2.id.tv_commit)
    TextView mTvCommit;
    @BindView(R2.id.tv_act_coin_date)
    TimerCountDownWhiteView mTvActCoinDate;//时间
    @BindView(R2.id.tv_weixin_name)
    TextView mTvWeixinName;
    @BindView(R2.id.tv_act_coin_date_tips)
    TextView mTvActCoinDateTips;
    @BindView(R2.id.view_scroll)
    ObservableScrollView mViewScroll;
    @BindView(R2.id.layout_goods_rules)
    View mLayoutGoodsRules;

    @BindView(R2.id.view_title_bar_alpha)
    View mViewTitleBarAlpha;
    @BindView(R2.id.tv_goods_rules_title)
    TextView mTvGoodsRulesTitle;
    @BindView(R2.id.tv_goods_rules_content)
    TextView mTvGoodsRulesContent;

    /**
     * Created in initView; the page-info callback and the ad-complete callback check it for null
     * before use.
     */
    WithdrawRedPacketAdapter adapter;

    /**
     * 当前选中的商品
     */
    private WithdrawSkuModel selectedSku;
    /**
     * 需要第一次请求后上报
     */
    private boolean reported;
    /**
     * Created in initData around the anonymous wrapper; page loads, bind-status reloads and
     * exchange requests all go through it, and its bind model is what the commit checks read.
     */
    private IWithdrawPresenter presenter;
    /**
     * Screen width minus 48 dp, computed once and split evenly among SKU items; e.g. a 1080 px
     * screen at density 3 gives 1080 − 144 = 936 px.
     */
    private int availableWidth;
    /**
     * Read from the extra_news_from argument and stays 0 when the fragment has no arguments.
     */
    private int newsFrom;//从不同页面跳转过来的

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_packet_withdraw;
    }

    @Override
    protected void initData() {
        availableWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(48);
        Bundle bundle = getArguments();
        if (bundle != null) {
            newsFrom = bundle.getInt("extra_news_from", 0);
        }
        // The wrapper turns presenter results into changes on this fragment's views, so it must
        // exist before the presenter that reports to it.
        WithdrawViewWrapper withdrawView = new WithdrawViewWrapper(this) {
            @Override
            public void loginSuccess() {
                // After a login finishes, the whole page is requested again, as on first entry.
                loadData();
            }

            @Override
            public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
                // A missing bind model or an empty item list leaves the button disabled with a
                // wait hint; the bind-model hint wins when both are missing.
                if (bindModel == null || payIndexModel == null || ListUtils.isEmpty(payIndexModel.getItems())) {
                    String hint = bindModel == null ? "正在获取金额信息，请稍等" : "正在获取商品，请稍等";
                    setCommitButton(false, hint);
                    hideLoading();
                    return;
                }
                mTvActCoinDateTips.setVisibility(View.VISIBLE);
                mTvActCoinTitle.setText(!TextUtils.isEmpty(payIndexModel.getTitle()) ? payIndexModel.getTitle() : "恭喜获得红包");
                mTvActCoinDate.start();
                int width = availableWidth / payIndexModel.getItems().size();
                // Items reach the adapter only when each slot is wider than 48 dp: with 936 px at
                // density 3, six items give 156 px and pass, while seven give 133 px and the list
                // keeps what it had.
                if (width > ScreenUtil.dp2px(48) && adapter != null) {
                    adapter.setItems(width, payIndexModel.getItems());
                }
                setGoodsRules("红包提现说明：", payIndexModel.getRules());

                // Page info is reloaded after every withdrawal, so the flag keeps this report to
                // once per fragment instance; the id is 0 when no SKU has been tapped yet.
                if (!reported) {
                    reported = true;
                    int actId = selectedSku != null ? selectedSku.getSkuId() : 0;
                    ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("24").setId(String.valueOf(actId)));
                }
                // The change-account link only makes sense once WeChat is bound, so it follows the
                // same flag as the nickname line.
                if (mTvChangeAccount != null) {
                    mTvChangeAccount.setVisibility(bindModel.getIsBindWx() == 1 ? View.VISIBLE : View.GONE);
                }
                if (bindModel.getIsBindWx() == 1) {
                    mTvWeixinName.setVisibility(View.VISIBLE);
                    mTvWeixinName.setText(StringUtils.getString(R.string.str_withdraw_wechat_name,
                            bindModel.getWxNickname()));
                } else {
                    mTvWeixinName.setVisibility(View.GONE);
                }
                // Enabling goes through setCommitButton so that a selected SKU still needing an ad
                // unlock gets the unlock label instead.
                setCommitButton(true, null);
                hideLoading();
            }

            @Override
            public void doWithdrawSuccess(WithdrawModel withdrawModel) {
                showWithdrawResult("提现成功");
            }

            @Override
            public void doWithdrawFailed(String errorMsg, int code) {
                showFaqDialog("申请提现失败", errorMsg);
            }

            @Override
            public void doExchangeSuccess() {
                showWithdrawResult("兑换成功");
            }

            @Override
            public void doExchangeFailed(String errorMsg, int code) {
                showFaqDialog("兑换失败", errorMsg);
            }
        };
        presenter = new RedPacketWithdrawPresenter(withdrawView);
        if (AccountUtil.getInstance().hasAccount() && !AccountUtil.getInstance().isGuest()) {
            loadData();
        }
    }

    /**
     * Disables the button and reloads page info, whose callback re-enables it. With a selected
     * SKU, this also shows the coin dialog for its cash and tells WithdrawAdManager, and the toast
     * text is fixed; msg is shown only when no SKU is selected.
     */
    private void showWithdrawResult(@NonNull String msg) {
        hideLoading();
        setCommitButton(false, null);
        if (presenter != null) {
            showLoadingDialog("数据加载中...", true);
            presenter.loadWithdrawInfo();
        }
        String text;
        if (selectedSku != null) {
            showCoinDialog(selectedSku.getCash());
            text = "提现成功";
            WithdrawAdManager.getInstance().onWithdrawSuccess(String.valueOf(selectedSku.getSkuId()));
        } else {
            text = msg;
        }
        ToastUtil.show(text);

        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("17")
                .setId(selectedSku != null ? selectedSku.getSkuId() + "" : ""));
    }

    /**
     * Shows the server's error message in an FAQ dialog and reports it with the selected SKU id,
     * or an empty id when nothing is selected.
     */
    private void showFaqDialog(@NonNull String title, String content) {
        hideLoading();
        WithdrawFaqDialog withdrawFaqDialog = new WithdrawFaqDialog(mContext);
        withdrawFaqDialog.setData(title, content);
        DialogManager.showDialog(mContext, withdrawFaqDialog);

        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("18")
                .setId(selectedSku != null ? selectedSku.getSkuId() + "" : ""));
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        // Returning false opts out of the base class's lazy loading for this screen.
        return false;
    }

    @Override
    protected void initView(View view) {
        adapter = new WithdrawRedPacketAdapter();
        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        adapter.setOnItemActionListener(new WithdrawRedPacketAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(WithdrawSkuModel selectedSku) {
                if (selectedSku == null) {
                    return;
                }
                RedPacketWithdrawFragment.this.selectedSku = selectedSku;
                refreshCommitButton();
                ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("25").setId(String.valueOf(selectedSku.getSkuId())));
            }
        });
        // The empty view is set before the adapter is attached, so an empty SKU list shows it from
        // the first layout.
        setupEmptyView();
        mRecyclerView.setAdapter(adapter);
        // A horizontal manager whose vertical scrolling is switched off, so the SKU row never
        // takes vertical gestures from the surrounding scroll view.
        LimitScrollLinearManager linearLayoutManager = new LimitScrollLinearManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The DIN font is read from assets on every initView and applied only to the title.
        Typeface typeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        mTvActCoinTitle.setTypeface(typeface);
        float threshold = ScreenUtil.dp2px(69);
        mViewScroll.setOnScrollListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int l, int t, boolean scrollFinish) {
                if (!scrollFinish && t <= threshold) {
                    updateTitleBarAlpha(t, threshold);
                } else if (!scrollFinish && t > threshold) {
                    updateTitleBarAlpha(1, 1);
                } else if (scrollFinish && t > threshold) {

                } else if (scrollFinish && t <= threshold) {
                    updateTitleBarAlpha(t, threshold);
                }
            }
        });
    }

    /**
     * Inflates against the list's parent only for layout params, without attaching, and hides the
     * empty view's action button.
     */
    private void setupEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_base, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvAction = emptyView.findViewById(R.id.tv_action);
        tvAction.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
    }

    private void updateTitleBarAlpha(int offset, float threshold) {
        if (mViewTitleBarAlpha == null) {
            return;
        }
        // Alpha grows linearly with scroll offset: offset 0 gives 0, half of the 69 dp threshold
        // gives 0.5, the full threshold gives 1.
        float alpha = Math.abs(offset) / Math.abs(threshold);
        mViewTitleBarAlpha.setAlpha(alpha);
    }

    /**
     * Marks the presenter as awaiting login before opening the login route with source 83 in
     * dialog style.
     */
    private void goLogin() {
        presenter.markLoginPending();
        Router.build("qkan://app/account_login")
                .with("from", "83")
                .with("extra_login_dialog_fragment_style", 1)
                .go(getActivity());
    }

    /**
     * Disables the button and shows a cancelable loading dialog before the request;
     * onPageInfoSuccess later hides it and re-enables the button.
     */
    private void loadData() {
        setCommitButton(false, null);
        showLoadingDialog("数据加载中...", true);
        if (presenter != null) {
            presenter.loadWithdrawInfo();
        }
    }

    @Override
    protected void reportPageView() {
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("0"));
    }

    /**
     * Registers the selected SKU with WithdrawAdManager before asking needAdLock, then labels and
     * enables the button; does nothing without a selection.
     */
    private void refreshCommitButton() {
        if (selectedSku == null) {
            return;
        }
        DLog.debug("WithdrawAdManager", "2 changeCommitBtnStatus，  actId =" + selectedSku.getSkuId());
        WithdrawAdManager.getInstance().setCurrentSku(selectedSku);
        if (mTvCommit != null) {
            String buttonText = WithdrawAdManager.getInstance().needAdLock(selectedSku) ? "完成任务解锁" : "立即提现";
            mTvCommit.setText(buttonText);
            mTvCommit.setEnabled(true);
        }
    }

    @OnClick(R2.id.tv_change_account)
    public void onChangeAccountClick(View view) {
        // Taps on the same view within 400 ms are dropped.
        if (ClickUtil.isFastDoubleClick(view.getId(), 400L)) {
            return;
        }
        // A missing account and a guest account both lead to the login route before any binding.
        if (!AccountUtil.getInstance().hasAccount()) {
            goLogin();
            return;
        }
        if (AccountUtil.getInstance().isGuest()) {
            goLogin();
            return;
        }
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("1"));
        Router.build("qkan://app/bind_account")
                .with("extra_login_dialog_fragment_style", 1)
                .with("extra_bind_account_type", 1)
                .with("extra_bind_account_from", 2)
                .requestCode(bindRequestCode).go(this);
    }

    @OnClick(R2.id.iv_back)
    public void onBackClick(View view) {
        // activityRef comes from the base class, and finishing goes through it only while the
        // activity is alive.
        if (isActivityAlive()) {
            activityRef.get().finish();
        }
    }

    @OnClick(R2.id.tv_coin_percent_tip)
    public void onCoinPercentTipClick(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId(), 400L)) {
            return;
        }
        if (!AccountUtil.getInstance().hasAccount()) {
            goLogin();
            return;
        }
        if (AccountUtil.getInstance().isGuest()) {
            goLogin();
            return;
        }
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("19"));
        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
        options.translucentStatusBarEnable = false;
        // The explanation page URL comes from H5PathUtil and opens in a web view with a
        // non-translucent status bar.
        options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinExplain();
        options.engine = 1;
        AppUtils.openWebView(getContext(), options);
    }

    /**
     * Shared by every bind-account route started here; onActivityResult matches on it to reload
     * bind status.
     */
    private final int bindRequestCode = 2004;

    @OnClick(R2.id.tv_commit)
    public void onCommitClick(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId(), 400L)) {
            return;
        }
        // No selection or a test SKU yields an empty id, which stops the commit with toast 00.
        String skuId = selectedSku != null && !selectedSku.isTest() ? selectedSku.getSkuId() + "" : "";
        if (TextUtils.isEmpty(skuId)) {
            ToastUtil.show("提现数据异常00");
            return;
        }
        //点击进入
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("0").setId(skuId));
        DLog.debug("withdrawN", "coinSkuId:" + skuId);
        // The ad-lock check comes before the login checks, so the unlock ad can run without a
        // login. A completed ad only refreshes the label and the list, and the user must tap again
        // to withdraw.
        if (WithdrawAdManager.getInstance().needAdLock(selectedSku, true)) {   //需要广告解锁
            // Effectively final copy of skuId so the ad listener can report with it.
            String coinSkuId = skuId;
            WithdrawAdManager.getInstance().showUnlockAd(getActivity(), selectedSku, new WithdrawAdManager.OnAdResultListener() {
                @Override
                public void onAdFailed() {
                    ToastUtil.show("很遗憾任务未完成~");
                }

                @Override
                public void onAdComplete(String adCodeId, int adType, boolean isRewardAmount) {
                    refreshCommitButton();
                    //重新刷新界面
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("7").setId(coinSkuId));
                }

                @Override
                public void onAdClose() {

                }
            });
            return;
        }
        if (!AccountUtil.getInstance().hasAccount()) {
            goLogin();
            return;
        }
        if (AccountUtil.getInstance().isGuest()) {
            goLogin();
            return;
        }
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("1").setId(skuId));
        // selectedSku cannot be null here because an empty skuId already returned, so this branch
        // is reached only when the presenter is missing.
        if (selectedSku == null || presenter == null) {
            ToastUtil.show("提现数据异常01");
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("2").setId(skuId));
            return;
        }
        // The bind model is the presenter's latest copy, which is reloaded after page loads and
        // after returning from a bind screen.
        WithdrawBindModel bindModel = presenter.getBindModel();
        if (bindModel == null) {
            ToastUtil.show("提现数据异常02");
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("3").setId(skuId));
            return;
        }
        if (!checkWithdrawCondition(bindModel, skuId)) {
            return;
        }
        // The results reported across this method trace how far a commit got: 0 on entry, then 1
        // after login, 2 to 5 for each failed check, 6 when it proceeds, and 7 after an unlock ad.
        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("6").setId(skuId));
        withdrawWithBinding(skuId);
    }

    /**
     * Expects selectedSku to be non-null, as onCommitClick guarantees. A balance below the SKU's
     * coin price fails first, e.g. 900 coins against a 1000-coin SKU; a failed qualification shows
     * the SKU's own reason, or a generic message when it has none.
     */
    private boolean checkWithdrawCondition(WithdrawBindModel bindModel, String skuId) {
        if (bindModel.getCoins() < selectedSku.getCoins()) {
            ToastUtil.show("余额不足，快去赚钱吧");
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("4").setId(skuId));
            return false;
        }
        if (!selectedSku.isLaotieQualify()) {
            ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("2").setResult("5").setId(skuId));
            ToastUtil.show(!TextUtils.isEmpty(selectedSku.getReason()) ? selectedSku.getReason() : "提现服务异常01, 请检查网络");
            return false;
        }
        return true;
    }

    /**
     * Re-reads the bind model, then requires a bound phone first and WeChat second, and opens the
     * matching bind screen for whichever is missing. Only when both are bound does it show loading
     * and request the exchange with the unlock parameter WithdrawAdManager holds for this SKU.
     */
    private void withdrawWithBinding(String skuId) {
        WithdrawBindModel bindModel = null;
        if (presenter != null) {
            bindModel = presenter.getBindModel();
        }
        if (bindModel == null) {
            return;
        }
        if (bindModel.getIsBindTel() == 0) {// 1. check bind tel
            Router.build("qkan://app/bind_account")
                    .with("extra_login_dialog_fragment_style", 1)
                    .with("extra_bind_account_type", 2)
                    .with("extra_bind_account_from", 2)
                    .requestCode(bindRequestCode).go(this);
        } else if (bindModel.getIsBindWx() == 0) {// 2. check bind wx
            Router.build("qkan://app/bind_account")
                    .with("extra_login_dialog_fragment_style", 1)
                    .with("extra_bind_account_type", 1)
                    .with("extra_bind_account_from", 2)
                    .requestCode(bindRequestCode).go(this);
        } else {
            if (selectedSku != null) {// 3. requestExchange
                showLoading();
                presenter.requestExchange(skuId, WithdrawAdManager.getInstance().getUnlockParam(skuId));
            }
        }
    }

    /**
     * The countdown is cancelled before the views are torn down, so it does not keep ticking on a
     * detached view.
     */
    @Override
    public void onDestroyView() {
        if (mTvActCoinDate != null) {
            mTvActCoinDate.cancelCountDown();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Tells the shared WithdrawAdManager singleton to destroy itself together with this
        // fragment; refreshCommitButton gave it the current SKU.
        WithdrawAdManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public boolean checkLogin(String from) {
        boolean logined = AccountUtil.getInstance().isLogin();
        if (!logined) {
            Router.build("qkan://app/account_login")
                    .with("from", from)
                    .go(this);
        }
        return logined;
    }

    /**
     * When enabling, an ad-locked SKU overrides even a custom hint, e.g. (true, null) on such a
     * SKU gives the unlock label; when disabling, an empty hint falls back to the loading text.
     */
    public void setCommitButton(boolean enable, String hint) {
        if (mTvCommit != null) {
            if (enable) {
                mTvCommit.setText(TextUtils.isEmpty(hint) ? "立即提现" : hint);
                if (WithdrawAdManager.getInstance().needAdLock(selectedSku)) {
                    mTvCommit.setText("完成任务解锁");
                }
            } else {
                mTvCommit.setText(TextUtils.isEmpty(hint) ? "数据加载中，请稍等" : hint);
            }
            mTvCommit.setEnabled(enable);
        }
    }

    /**
     * The rules block is hidden when the title or the rules are empty; otherwise the rules are
     * rendered as HTML.
     */
    private void setGoodsRules(String title, String rules) {
        if (mLayoutGoodsRules == null) return;
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(rules)) {
            mLayoutGoodsRules.setVisibility(View.GONE);
        } else {
            mTvGoodsRulesTitle.setText(title);
            mTvGoodsRulesContent.setText(Html.fromHtml(rules));
            mLayoutGoodsRules.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a bind screen refreshes bind status, whether or not binding succeeded,
        // so the next commit sees current flags.
        if (requestCode == bindRequestCode && presenter != null) {
            presenter.loadBindStatus();
        }
    }

    /**
     * Puts 5 dp on every side of each item, so two adjacent items end up 10 dp apart.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        {
            spacing = ScreenUtil.dp2px(5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    /**
     * Adds nothing but the vertical-scroll override; all three constructors pass straight to
     * CrashCatchLinearManager.
     */
    public class LimitScrollLinearManager extends CrashCatchLinearManager {
        public LimitScrollLinearManager(Context context) {
            super(context);
        }

        public LimitScrollLinearManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LimitScrollLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * 禁止 RecyclerView竖直滑动
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Reads the activity from the weak reference and returns if it is gone. The message includes
     * the cash amount when present, and any exception while building or showing the dialog is
     * printed and swallowed, so showWithdrawResult still goes on to toast and report.
     */
    private void showCoinDialog(String cash) {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null) {
            return;
        }
        try {
            String message;
            if (!TextUtils.isEmpty(cash)) {
                message = String.format("已申请提现%s元到微信账号", cash);
            } else {
                message = "已申请提现一笔钱到微信账号";
            }
            SpannableString messageString = new SpannableString(message);
            Activity finalActivity = activity;
            CoinDialogManager builder = new CoinDialogManager.Builder()
                    .setActivity(activity)
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.WITHDRAW_GO_TASK)
                    .setTaskId("99001")
                    .setCoin(0)
                    .setConfirmText("继续做任务赚钱")
                    .setAutoClose(true)
                    .setTitleText(new SpannableString("申请提现成功"))
                    .setSubtitleText(messageString)
                    .build();
            builder.setListener(new OnCoinListener() {

                @Override
                public void onReward(boolean isCoinReward, int dayRewardAmount, int adSubType, String action) {

                }

                @Override
                public void onCenterOtherTypeButtonClick() {
                    // The confirm path posts a highlight event of type 9 on the default EventBus
                    // and then finishes the hosting activity if it is still running.
                    EventBus.getDefault().post(new HighLightEvent().type(9));
                    if (finalActivity != null && !finalActivity.isFinishing()) {
                        finalActivity.finish();
                    }
                }

                @Override
                public void onRewardAdClose(String adId, boolean isReward) {//激励视频广告个性化弹窗关闭

                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
