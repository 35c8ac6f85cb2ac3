/*
 * Drives the cart entry on a live slide and the goods panel that the cart opens. findViews styles
 * the cart background and sets up the Lottie cart animation. Once played, the animation replays 5
 * seconds after each run ends until it is reset. onBind starts it only if the fragment is
 * user-visible, and onUnbind resets it. A cart tap inflates the panel on first use, reports the
 * click and shows the panel with the latest introduced item. Item start and stop callbacks are
 * forwarded to the panel once it exists.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.animation.Animator;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.airbnb.lottie.LottieAnimationView;
import com.kuaishou.merchant.message.nano.LiveRoomSignalMessage;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.live.slide.goods.EcLiveGoodsPanel;
import com.kwad.sdk.utils.ViewUtils;

public class GoodsPanelPresenter extends DetailPresenter implements View.OnClickListener, LiveLongConnectionPresenter.ItemPageListener, LiveLongConnectionPresenter.ItemChangeListener {
    private static final String DATA_JSON = "data.json";
    private static final String DEFAULT_ANIM_PATH = "images";
    private static final String TAG = "LiveGoodsPanelPresenter";
    private AdTemplate adTemplate;
    private View cartBgView;
    private LottieAnimationView cartAnimView;
    private EcLiveGoodsPanel goodsPanel;
    /**
     * Holds the item from the latest onItemStart and is passed to the panel on each show().
     * onItemChange does not modify it.
     */
    private LiveRoomSignalMessage.ItemInfo currentItem;
    ViewStub panelStub;
    /**
     * Posted 5000 ms after each animation end. With a repeat count of 0, this makes the cart play
     * once, wait, and play again in a loop until resetCartAnimation removes the post.
     */
    private final Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            GoodsPanelPresenter.this.cartAnimView.playAnimation();
        }
    };

    private void initCartAnimation() {
        this.cartAnimView.setImageAssetsFolder(DEFAULT_ANIM_PATH);
        this.cartAnimView.setRepeatCount(0);
        this.cartAnimView.setAnimation(DATA_JSON);
        this.cartAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                LiveLogger.log(GoodsPanelPresenter.TAG, "cart Animation cancel >>> " + hashCode());
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                LiveLogger.log(GoodsPanelPresenter.TAG, "cart Animation start >>> " + hashCode());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LiveLogger.log(GoodsPanelPresenter.TAG, "cart Animation end >>> " + hashCode());
                GoodsPanelPresenter.this.cartAnimView.postOnAnimationDelayed(GoodsPanelPresenter.this.replayRunnable, 5000L);
            }
        });
    }

    /**
     * Removing replayRunnable last drops any replay that is already queued, so a stopped cart does
     * not restart by itself. setFrame(0) puts the next play back at the first frame.
     */
    private void resetCartAnimation() {
        this.cartAnimView.pauseAnimation();
        this.cartAnimView.cancelAnimation();
        this.cartAnimView.setFrame(0);
        this.cartAnimView.removeCallbacks(this.replayRunnable);
    }

    @Override
    protected void onBind() {
        super.onBind();
        this.adTemplate = this.liveSlideContext.adTemplate;
        // Plays automatically only when the fragment's user-visible hint is true. Otherwise the
        // cart stays idle until updateCartAnimation(true) is called.
        if (this.liveSlideContext.fragment.getUserVisibleHint()) {
            this.cartAnimView.playAnimation();
        }
        for (AdInfo adInfo : this.liveSlideContext.adTemplate.adInfoList) {
            LiveLogger.log(TAG, "adIcon" + adInfo.adBaseInfo.adMarkIcon);
            LiveLogger.log(TAG, "ad" + adInfo.adBaseInfo.convUrl);
        }
    }

    @Override
    public void onItemStart(LiveRoomSignalMessage.ItemInfo itemInfo) {
        this.currentItem = itemInfo;
        EcLiveGoodsPanel ecLiveGoodsPanel = this.goodsPanel;
        if (ecLiveGoodsPanel != null) {
            // goodsPanel stays null until the first cart tap. An item that starts earlier is only
            // kept in currentItem and reaches the panel through show().
            ecLiveGoodsPanel.introduceGoods(itemInfo);
        }
    }

    public void updateCartAnimation(boolean visible) {
        if (visible) {
            this.cartAnimView.playAnimation();
        } else {
            resetCartAnimation();
        }
    }

    @Override
    public void onItemChange(LiveRoomSignalMessage.ItemInfo itemInfo) {
        EcLiveGoodsPanel ecLiveGoodsPanel = this.goodsPanel;
        if (ecLiveGoodsPanel != null) {
            ecLiveGoodsPanel.clearIntroducing(itemInfo);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        resetCartAnimation();
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.panelStub = (ViewStub) findViewById(R.id.ksad_live_goods_panel_view_stub);
        this.cartBgView = findViewById(R.id.ksad_cart_bg_view);
        this.cartBgView.setOnClickListener(this);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(1291845632);
        // applyDimension with unit 1 (TypedValue.COMPLEX_UNIT_DIP) converts 18 dp into pixels for
        // the corner radius.
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, 18.0f, this.cartBgView.getResources().getDisplayMetrics()));
        this.cartBgView.setBackground(gradientDrawable);
        this.cartAnimView = (LottieAnimationView) findViewById(R.id.ksad_live_shop_car);
        initCartAnimation();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (id == R.id.ksad_cart_bg_view) {
            // the panel is inflated from its stub on first use only
            if (this.panelStub.getParent() != null) {
                this.goodsPanel = (EcLiveGoodsPanel) this.panelStub.inflate();
            }
            // The panel is looked up by id on every tap, so goodsPanel is set both on the first
            // tap and on later taps, when the stub has already been replaced.
            this.goodsPanel = (EcLiveGoodsPanel) findViewById(R.id.ksad_live_goods_panel);
            ReportHelper.reportLiveCartClick(this.adTemplate);
            this.goodsPanel.show(this.liveSlideContext.fragment, this.liveSlideContext.adTemplate, this.liveSlideContext.homePresenter.scene, this.currentItem, this.liveSlideContext.livePlayModule);
        }
    }
}
