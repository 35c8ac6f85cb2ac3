/*
 * A collapsible ad strip that shows one of two lazily inflated bodies, chosen by the source passed
 * to setAdFrom. Sources 2 to 4 get a content layout with cover, title, detail and ad logo, and
 * AD_FROM_STRIPE_REWARD gets a reward layout that opens a coin dialog on click. init must run
 * first, because it inflates the base layout and finds the close button and the containers that
 * the other methods use. showAdView and hiddenAdView animate the height between zero and 54 or 76
 * dp through one shared ValueAnimator, then record isShow and notify the OnVisibilityListener. A
 * reward click either routes to login or requests an extra token and shows the dialog, and a
 * rewarded close hides the strip and submits the coin task.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.ExtraCoinManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import statistic.report.ReportUtil;

public class FeedStripeAdView extends NativeAdContainer implements View.OnClickListener, IAdActionView {
    /**
     * Source value that selects the reward layout, hides the close button and sizes the strip to
     * 54 dp; every other value is sized to 76 dp.
     */
    public static final int AD_FROM_STRIPE_REWARD = 9527;
    /**
     * Set once init has inflated the layout, so later init calls return at once instead of
     * inflating the layout a second time.
     */
    private volatile boolean mIsInit = false;
    private NativeAdContainer mGdtRootAdContainer;
    private FrameLayout mCpcAdContainer;
    private ImageView mIvClose;
    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mAdTipView;
    private TextView mDetailView;
    private RelativeLayout mRlReward;
    private ViewGroup mRlDsp;
    private LinearLayout mLayoutAdLogo;
    private TextView mTvRewardTitle, mTvRewardButton;
    private ImageView mAdLogoView;
    private View mViewLine;
    /**
     * Source last passed to setAdFrom; getHeightDp and setLockScreenStyle read it to pick the
     * height and the colours.
     */
    private int mAdFrom;
    private static final long ANIMA_DURATION = 300;
    private ValueAnimator mAnimatorValue;
    /**
     * Written only in onAnimationEnd, so it lags the visible state while a show or hide animation
     * is still running.
     */
    private boolean isShow;
    OnVisibilityListener mListener;
    private ExtraCoinManager mExtraCoinManager;
    /**
     * Coin amount stored by setRewardText; the reward dialog receives it as its coin and uses it
     * to work out the multiple amount.
     */
    private int coin;
    /**
     * Show count read from AdManager2 when the reward layout is chosen; passed as a string to
     * addCoinAndSubmit after a rewarded close.
     */
    private int num;

    public FeedStripeAdView(Context context) {
        this(context, null);
    }

    public FeedStripeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedStripeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the base layout into this view and wires the close button to hiddenAdView. It must
     * run before setAdFrom, reset and setWyAdView, which use the views found here, and it returns
     * this so calls can be chained.
     */
    public FeedStripeAdView init() {
        if (mIsInit) {
            return this;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_stripe_ad, this, true);
        mGdtRootAdContainer = findViewById(R.id.layout_gdt_root_ad_container);
        mCpcAdContainer = findViewById(R.id.cpc_ad_container);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(v -> hiddenAdView());
        mIsInit = true;
        return this;

    }

    /**
     * Hides the cover and cpc container and shows the logo row; the cover and logo fields are set
     * only after setAdFrom has inflated the content layout for sources 2 to 4.
     */
    public void reset() {
        mCoverView.setVisibility(GONE);
        mLayoutAdLogo.setVisibility(VISIBLE);
        mCpcAdContainer.setVisibility(GONE);
    }

    /**
     * Switches which body is visible, inflating each stub only the first time it is needed, then
     * sets the height. An unrecognised source changes no visibility but still gets the 76 dp
     * height.
     */
    public void setAdFrom(int adFrom) {
        this.mAdFrom = adFrom;
        switch (adFrom) {
            case 2:
            case 3:
            case 4:
                mIvClose.setVisibility(VISIBLE);
                // A ViewStub can be inflated only once, so after the first time the content layout
                // is reused and only made visible again.
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(VISIBLE);
                } else {
                    mRlDsp = (ViewGroup) ((ViewStub) findViewById(R.id.vs_stripe_dsp)).inflate();
                    mCoverView = (SimpleDraweeView) findViewById(R.id.iv_cover);
                    mTitleView = (TextView) findViewById(R.id.tv_title);
                    mDetailView = (TextView) findViewById(R.id.tv_detail);
                    mAdLogoView = (ImageView) findViewById(R.id.iv_ad_logo);
                    mAdTipView = (TextView) findViewById(R.id.tv_tip);
                    mViewLine = findViewById(R.id.view_line);
                    mLayoutAdLogo = (LinearLayout) findViewById(R.id.layout_ad_logo);
                }
                if (mRlReward != null) {
                    mRlReward.setVisibility(GONE);
                }
                break;
            case 1:
                mIvClose.setVisibility(VISIBLE);
                if (mRlReward != null) {
                    mRlReward.setVisibility(GONE);
                }
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(GONE);
                }
                break;
            case AD_FROM_STRIPE_REWARD:

                mIvClose.setVisibility(GONE);
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(GONE);
                }
                if (mRlReward != null) {
                    mRlReward.setVisibility(VISIBLE);
                } else {
                    // The reward root is its own click target, and onClick acts only when the
                    // clicked id is rl_reward_ad.
                    mRlReward = (RelativeLayout) ((ViewStub) findViewById(R.id.vs_stripe_reward)).inflate();
                    mTvRewardTitle = findViewById(R.id.tv_reward_title);
                    mTvRewardButton = findViewById(R.id.tv_reward_btn);
                    mRlReward.setOnClickListener(this);
                }
                //获取奖励广告配置信息
                num = AdManager2.getInstance().getStripeShowNum();
                break;
            default:
                break;

        }
        // Existing layout params are edited in place, keeping whatever params type the parent
        // gave; a new MATCH_PARENT params object is created only when none exist yet.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (mAdFrom == AD_FROM_STRIPE_REWARD) {
            if (layoutParams != null) {
                layoutParams.height = ScreenUtil.dp2px(54);
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(54)));
            }
        } else {
            if (layoutParams != null) {
                layoutParams.height = ScreenUtil.dp2px(76);
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(76)));
            }
        }
    }

    /**
     * 放入 wy 广告视图
     */
    public void setWyAdView(View view) {
        // Detaches the view from any earlier parent first, because addView throws for a child that
        // still has a parent; the cpc container then holds only this view.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCpcAdContainer.setVisibility(VISIBLE);
        mCpcAdContainer.removeAllViews();
        mCpcAdContainer.addView(view);
        // The tip is relabelled only in the test environment, and only once the content layout has
        // been inflated.
        if (TestEnvironmentUtil.isTestEnvironment() && mAdTipView != null) {
            mAdTipView.setText("wy广告");
        }
    }

    public ViewGroup getAdRoot() {
        return mRlDsp;
    }

    /**
     * buttonText is a format string that receives num, so a pattern of "+%d" with num 30 shows
     * "+30"; num is also kept as the dialog coin amount.
     */
    public void setRewardText(int num, String title, String buttonText) {
        this.coin = num;
        if (mTvRewardTitle != null) {
            mTvRewardTitle.setText(title);
        }
        if (mTvRewardButton != null) {
            mTvRewardButton.setText(String.format(buttonText, num));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public NativeAdContainer getNativeAdContainer() {
        return mGdtRootAdContainer;
    }

    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }

    public void setCoverImg(@Nullable String url) {
        // A null or empty URL leaves the cover unchanged, which stays hidden after reset.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mCoverView.setVisibility(VISIBLE);
        mCoverView.setImageURI(LoadImageUtil.getImageUri(url));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String des) {
        mDetailView.setText(des);
        // An empty description hides the detail line rather than leaving a blank gap.
        mDetailView.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    public void showAdLogo(boolean isPangolin) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
            int padding = ScreenUtil.dp2px(2);
            // A false isPangolin gets 2 dp padding on every side plus a background shape, and a
            // true value clears both, so reusing the view for either kind undoes the other kind's
            // styling.
            mAdLogoView.setPadding(isPangolin ? 0 : padding, isPangolin ? 0 : padding, isPangolin ? 0 : padding, isPangolin ? 0 : padding);
            mAdLogoView.setBackground(isPangolin ? null : ContextCompat.getDrawable(mAdLogoView.getContext(), R.drawable.shape_gdt_icon_bg));
        }
    }

    public void showAdView(boolean isLockScreen) {
        // Animates in only when the strip is not already fully open: it is not visible, has no
        // params, or has a height other than the target. For the reward source the target is 54
        // dp, so a strip that is still 76 dp tall animates again. Lock screen styling is applied
        // only when an animation starts.
        if (getVisibility() != VISIBLE || getLayoutParams() == null || getLayoutParams().height != ScreenUtil.dp2px(getHeightDp())) {
            startScrollAnim(true, getHeightDp());
            if (isLockScreen) {
                setLockScreenStyle();
            }
        }
    }

    public void hiddenAdView() {
        // A view that is already gone has nothing to collapse, so no animation runs and the
        // listener is not called.
        if (getVisibility() == GONE) {
            return;
        }
        startScrollAnim(false, getHeightDp());
    }

    private int getHeightDp() {
        return mAdFrom == AD_FROM_STRIPE_REWARD ? 54 : 76;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Runs from 0 to the target pixel height to show, or the reverse to hide, over 300 ms after a
     * 100 ms delay. Any running animation is cancelled before the shared field is replaced, so
     * only one animator writes the height.
     */
    protected void startScrollAnim(final boolean show, int height) {
        if (mAnimatorValue != null && mAnimatorValue.isRunning()) {
            mAnimatorValue.cancel();
        }
        mAnimatorValue = ValueAnimator.ofInt(show ? 0 : ScreenUtil.dp2px(height), show ? ScreenUtil.dp2px(height) : 0);
        mAnimatorValue.setDuration(ANIMA_DURATION);
        mAnimatorValue.setStartDelay(100);
        mAnimatorValue.setInterpolator(new LinearInterpolator());
        mAnimatorValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Without layout params there is nothing to resize, so the frame is skipped.
                if (getLayoutParams() == null) return;
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimatorValue.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The height is set to zero at the start, and only a show makes the view visible,
                // so a shown strip grows from nothing instead of appearing at full size first.
                if (getLayoutParams() != null) {
                    getLayoutParams().height = 0;
                    requestLayout();
                }
                if (show) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A hide sets GONE only after the height reaches zero. The listener then hears the
                // new state, and isShow is updated last.
                if (!show) {
                    setVisibility(GONE);
                    requestLayout();
                    if (mListener != null) {
                        mListener.visibility(false);
                    }
                } else {
                    if (mListener != null) {
                        mListener.visibility(true);
                    }
                }
                isShow = show;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (!mAnimatorValue.isStarted()) {
            mAnimatorValue.start();
        }
    }

    public void setOnVisibilityListener(OnVisibilityListener listener) {
        this.mListener = listener;
    }

    /**
     * Plays the right-in animation when toRight is true and the left-out animation otherwise, and
     * does nothing for a gone view.
     */
    public void showTranslateAnim(boolean toRight) {
        if (getVisibility() == GONE) return;
        startAnimation(AnimationUtils.loadAnimation(getContext(), toRight ? R.anim.anim_right_in : R.anim.anim_left_out));
    }

    /**
     * Called from onAnimationEnd with true after a show and false after a hide.
     */
    public interface OnVisibilityListener {
        void visibility(boolean visibility);
    }

    /**
     * Recolours the divider and the background for lock screen use. Sources 2 and 3 also turn the
     * title white, while source 4 and the reward source keep their colours.
     */
    private void setLockScreenStyle() {
        switch (mAdFrom) {
            case 1:
                if (mViewLine != null) {
                    mViewLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00136a));
                }
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00132a));
                break;
            case 2:
            case 3:
                mViewLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00136a));
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00132a));
                mTitleView.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_reward_ad) {
            AdListModel2 adListModel = AdManager2.getInstance().getAdListModel(AdPlot.REWARD_FEED_STRIPE);
            // The click is ignored unless the REWARD_FEED_STRIPE ad config exists and is usable.
            if (adListModel == null || !adListModel.isAdUseable()) {
                return;
            }
            // A logged-out user is sent to the login page and no dialog is shown, so after login
            // the strip has to be tapped again.
            if (!AccountUtil.getInstance().isLogin()) {
                Router.build("qkan://app/account_login").with("from", "83").with("extra_login_dialog_fragment_style", 0)
                        .with("extra_login_dialog_fragment_title", ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleDefault()).go(ContextUtil.getContext());
            } else {
                // One coin manager is kept across clicks and reset before each new token request.
                if (null == mExtraCoinManager) {
                    mExtraCoinManager = new ExtraCoinManager();
                }
                mExtraCoinManager.reset();
                mExtraCoinManager.requestExtraToken("6051");
                if (adListModel.getAdList() != null && adListModel.getAdList().get(0) != null) {
                    ReportUtil.reportRewardStripeClick(ReportInfo.newInstance()
                            .setFrom(AdUtil.getFromEx(adListModel.getAdList().get(0).getAdFrom()))
                            .setPosition("36"));
                }
                // The cast requires this view to have been created with an Activity context; the
                // dialog's multiple amount is derived from coin.
                CoinDialogManager coinDialogManager = new CoinDialogManager.Builder().setActivity((Activity) getContext()).setType(CoinDialogManager.Type.REWARD_AD).setFrom(CoinDialogManager.From.FEED_STRIPE).setCoin(coin).setMultipleAmount(CoinDialogUtil.getMultipleCoin(coin)).build();
                coinDialogManager.setListener(new OnCoinListener() {
                    @Override
                    public void onRewardAdCloseOnly(int from) {

                    }

                    @Override
                    public void onRewardAdClose(String coinsStrategyTag, boolean needAddCoins) {
                        // Only a close that grants coins hides the strip, and the coin task is
                        // submitted only when the manager already holds a non-empty extra token.
                        if (needAddCoins) {
                            hiddenAdView();
                            if (null != mExtraCoinManager && !TextUtils.isEmpty(mExtraCoinManager.getExtraToken())) {
                                CoinTaskManager.getInstance().addCoinAndSubmit("6051", String.valueOf(num), mExtraCoinManager.getExtraToken(), 0);
                            }
                        }
                    }
                });
                coinDialogManager.show();
            }
        }
    }
}
