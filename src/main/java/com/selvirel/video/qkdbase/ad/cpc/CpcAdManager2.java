/*
 * Binds CPC ads from the elvenor ad SDK into the app's ad slots: splash, video and news feeds,
 * detail pages, end-of-video cards, stripes, coin dialogs, weather cards, treasure-box tasks,
 * clean pages and rewarded video. Most bind methods take an ad from the item model, then from
 * CpcAdPoolManager2, and otherwise request one through a new CpcAdLoader, using a slot id from
 * AdManager2 or from the passed AdItemModel2. Every loaded or cached CpcResponse goes through
 * bindAdView. It attaches the IMultiAdObject to a container, adjusts the view on exposure and
 * sends click and show reports through ReportUtil. Many failed loads hand the slot to an AdUtil
 * fallback binder. The singleton shares three fields between calls: the splash timeout flag, the
 * treasure-box failure counter and the reward flag. Each is reset at the start of its own bind
 * call, so an overlapping call of the same kind overwrites it.
 */
package com.selvirel.video.qkdbase.ad.cpc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.CPCBindHelper;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.product.AppProduct;
import com.selvirel.sdk.AppKeyConstants;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.AppUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.WeakHandler;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdLoader;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;
import com.selvirel.video.qkdbase.ad.cpc.util.CpcAdUtil;
import com.selvirel.video.qkdbase.ad.cpc.video.CpcAdPlayerManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.api.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnCleanAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnTreasureBoxAdListener;
import com.selvirel.video.qkdbase.ad.splash.ISplashAdLayout;
import com.selvirel.video.qkdbase.ad.splash.SplashAdLayout;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.qkdbase.ad.widget.ImageStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.ad.widget.TopStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.selvirel.video.qkdbase.widget.CountdownTextView;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import statistic.report.ReportUtil;

/**
 * 广告管理类 对于cpc广告
 */
public class CpcAdManager2 {

    private static final String LOG_TAG = "cpcAdManager";

    /**
     * Upper bound for a splash load. Once 8000 ms pass without a load result, the timeout runnable
     * marks the splash as timed out and reports failure, and any later loader callback is ignored.
     */
    private static final int TIMEOUT_MS = 8000;

    private final int retryDelay = 1000;

    /**
     * Returns the shared instance. It is built when Holder is first initialized, which happens on
     * the first call here.
     */
    public static CpcAdManager2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the nested class is initialized, and the instance created, only when
     * getInstance first touches INSTANCE.
     */
    private static class Holder {

        private static CpcAdManager2 INSTANCE = new CpcAdManager2();
    }

    /**
     * The constructor is public, so a caller can create a separate instance whose splash, treasure
     * and reward state is not shared with the singleton.
     */
    public CpcAdManager2() {
    }

    /**
     * 闪屏开屏广告
     */
    private boolean splashTimedOut;

    /**
     * Shows a splash ad. The method checks the layout and the slot, starts an 8000 ms timeout and
     * requests the ad with loadAdWithType. The shared splashTimedOut flag decides whether the
     * timeout or the load result wins. The listener gets onAdFailed for a null layout, an empty
     * slot, a timeout or a load failure, so callers should treat that as the single end state for
     * a splash that never showed. If the response arrives without an ad object, nothing is shown
     * and the timeout is left running, so onAdFailed still arrives 8000 ms after the start.
     */
    public void bindSplashAd(String from, ISplashAdLayout adLayout, OnSplashAdListener listener) {
        if (adLayout == null) {
            DLog.info("AdManager", "cpc bindSplashAd ，adLayout is null ");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        // The splash slot id comes from AdManager2. An empty id stops here, before any request
        // report or timer is started.
        String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.SPLASH, 1);
        if (TextUtils.isEmpty(slotId)) {
            DLog.info("AdManager", "cpc bindSplashAd ，slotId is null ");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        // Tags the layout with source value 1, the same value sent as from in every report of this
        // class.
        adLayout.setAdFrom(1);
        // The skip view is wired before the load starts, so the listener can get onAdSkip while
        // the ad is still loading. Skip can reach the listener from three places: this view, the
        // layout's countdown and the SDK's onObSkip.
        adLayout.getSkipView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdSkip();
            }
        });

        DLog.info("AdManager", "cpc bindSplashAd ");
        // The request report is sent before the timeout is armed, so a request is counted even
        // when it later times out.
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setSlotId(slotId));
        // Must be cleared on every call because the singleton keeps it; a previous splash that
        // timed out would otherwise make this load's callbacks return at once.
        splashTimedOut = false;
        // A new handler for each call, so removeCallbacksAndMessages(null) below cancels only this
        // call's timeout and never another splash's.
        WeakHandler timeoutHandler = new WeakHandler();
        // The timeout sets the flag before notifying the listener, so a load callback that runs
        // after it sees the flag and returns without showing anything.
        timeoutHandler.postDelayed(() -> {
            DLog.info("AdManager", "cpc bindSplashAd onTimeout~timeoutHandler ");
            splashTimedOut = true;
            if (listener != null) {
                listener.onAdFailed();
            }
        }, TIMEOUT_MS);
        new CpcAdLoader().loadAdWithType(true, true, 888, slotId, AdPlot.SPLASH, 6, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                // A result that comes after the timeout is dropped, because the listener has
                // already been told the splash failed.
                if (splashTimedOut) {
                    return;
                }
                // An empty response returns without cancelling the timeout, so the pending timeout
                // still reports failure instead of this callback.
                if (response == null || response.iMultiAdObject == null) {
                    return;
                }
                // The timeout is cancelled before the ad is shown, so the listener cannot get
                // onAdFailed after the splash appears.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setSlotId(slotId));
                // The SDK draws the splash into the layout's container. The inner listener turns
                // SDK show, click, skip and time-over events into listener calls and reports.
                response.iMultiAdObject.showSplashView(adLayout.getAdContainer(), new IMultiAdObject.SplashEventListener() {
                    @Override
                    public void onObClicked() {
                        DLog.debug("AdManager", "---CpcSplashAd onObClicked");
                        ReportUtil.reportAdClick(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setFrom("1").setType(String.valueOf(2)).setSlotId(slotId));
                        // The click report goes out at once, but the listener's onAdClick is
                        // posted on the layout 1000 ms later.
                        adLayout.postDelayed(() -> {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onObShow() {
                        DLog.debug("AdManager", "---CpcSplashAd onObShow");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        // A from value of "-99" is sent as a null fromEx; any other value is
                        // passed through unchanged.
                        ReportUtil.reportAdShow(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setFrom("1")
                                .setType(String.valueOf(2)).setSlotId(slotId).setFromEx(TextUtils.equals(from, "-99") ? null : from));
                        if (adLayout != null) {
                            // The layout's own countdown starts only once the SDK reports the ad
                            // as shown. Its length comes from AdManager2, and its finish and skip
                            // events map to onAdTimeOver and onAdSkip.
                            int splashAdPlaySeconds = AdManager2.getInstance().getSplashAdPlaySeconds();
                            adLayout.setCountdown(splashAdPlaySeconds);
                            adLayout.setOnCountdownListener(new SplashAdLayout.OnCountdownListener() {
                                @Override
                                public void onCountdownFinish() {
                                    if (listener != null) {
                                        listener.onAdTimeOver();
                                    }
                                }

                                @Override
                                public void onSkip() {
                                    if (listener != null) {
                                        listener.onAdSkip();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onObSkip() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                        DLog.debug("AdManager", "---CpcSplashAd onObSkip");
                    }

                    @Override
                    public void onObTimeOver() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                        DLog.debug("AdManager", "---CpcSplashAd onObTimeOver");
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String reason) {
                // A failure after the timeout is ignored in the same way as a late success, so
                // onAdFailed is not sent twice.
                if (splashTimedOut) {
                    return;
                }
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                DLog.info("AdManager", "cpc onLoadSplashAdFailed reason = " + reason);
                if (listener != null) {
                    listener.onAdFailed();
                }
                // Two failure events are sent. The generic one carries fromEx but no position; the
                // load-failure one carries the splash position code.
                ReportUtil.reportAdFailed(ReportInfo.newInstance().setFromEx(TextUtils.equals(from, "-99") ? null : from).setFrom("1").setSlotId(slotId).setErrorMsg(reason));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
            }
        });
    }

    /**
     * 首页feed流广告
     */
    public void bindFeedAd(AdPlot adPlot, VideoItemModel model, AdBaseViewHolder holder, OnAdActionListener listener, String from, SparseArray<SoftReference<NativeUnifiedADData>> saveAdMap) {
        Object adData = model.getAdData();
        if (adData != null) {
            DLog.verbose(LOG_TAG, adPlot + "  bindFeedAd ，adData not null");
        } else {
            adData = CpcAdPoolManager2.getInstance().getAd(adPlot);
            DLog.verbose(LOG_TAG, adPlot + "  bindFeedAd ，adData is null， get from pool, also null = " + (adData == null));
            // With an empty pool and the A/B switch on, CpcFirstAdWaitManager takes all the
            // arguments and this method returns. With the switch off, the flow goes on to a direct
            // request.
            if (adData == null && AbTestManager.getInstance().isCpcFirstAdWaitEnabled()) {
                CpcFirstAdWaitManager.getInstance().waitFeedAd(adPlot, model, holder, listener, from, saveAdMap);
                return;
            }
        }

        if (adData != null) {
            // Copied into an effectively final local so the lambda can capture it. Binding is
            // posted to the UI thread whether the ad came from the model or the pool.
            Object response = adData;
            // An ad taken from the pool is bound but not written back to the model, unlike a
            // freshly loaded one in loadFeedAd.
            ThreadUtil.runOnUiThread(() -> CpcAdManager2.this.bindVideoAdView(adPlot, response, holder.getCpcAdContainer(), model, from, null));
        } else {
            String slotId = AdManager2.getInstance().getSlotIdFromList(adPlot, 1);
            if (TextUtils.isEmpty(slotId)) {
                DLog.info(LOG_TAG, "cpc feed try save ad, but slotId is null");
                // With no slot configured, no request is made. The holder goes straight to
                // AdUtil's fallback binder with source value 1 and the saved-ad map.
                AdUtil.bindVideoFeedActionView(listener, holder, model, null, 1, from, adPlot, saveAdMap);
                return;
            }
            ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
            // The detail view is passed as null, so a success for a feed plot binds into the
            // holder and saves the ad on the model.
            loadFeedAd(adPlot, model, holder, null, slotId, listener, from, saveAdMap);
        }
    }

    /**
     * 首页feed流广告
     */
    public void bindFeedFirstAd(AdPlot adPlot, VideoItemModel model, AdBaseViewHolder holder, OnAdActionListener listener, String from, SparseArray<SoftReference<NativeUnifiedADData>> saveAdMap) {
        String slotId = AdManager2.getInstance().getSlotIdFromList(adPlot, 1);
        new CpcAdLoader().loadAd(false, true, -999, slotId, adPlot, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                // Both callbacks move to the UI thread before they touch the holder or the model.
                ThreadUtil.runOnUiThread(() -> {
                    // The slot id is set on the response before the null checks, so later show and
                    // click reports from bindAdView carry it.
                    response.adSlotId = slotId;
                    if (model == null || holder == null) {
                        return;
                    }
                    // Storing the response on the model lets a later bindFeedAd for this item
                    // reuse it through its first branch, without a pool lookup or a new request.
                    model.setAdData(response);
                    CpcAdManager2.this.bindVideoAdView(adPlot, response, holder.getCpcAdContainer(), model, from, null);
                    if (holder != null && holder.itemView != null) {
                        holder.setAdLoaded(true);
                    }
                    DLog.info(LOG_TAG, "cpc bindFeedFirstAd feed广告 补救成功~ slotId = " + slotId);
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId).setTitle(response.getICliBundle() != null ? response.getICliBundle().title : ""));
                });
            }

            @Override
            public void onAdLoadFailed(String reason) {
                ThreadUtil.runOnUiThread(() -> {
                    DLog.info(LOG_TAG, "cpc bindFeedFirstAd 补救失败~ slotId = " + slotId + ",adPlot = " + adPlot + ", reason = " + reason);
                    AdUtil.bindVideoFeedActionView(listener, holder, model, null, 1, from, adPlot, saveAdMap);
                    if (holder != null && holder.itemView != null) {
                        holder.setAdLoaded(true);
                    }
                    // The position is "7" for a lock-screen model and the plot code otherwise.
                    // fromEx is forced to "1" for VIDEO_DETAIL. When the model is null,
                    // String.valueOf turns the brush into the text "null", while the item position
                    // stays a real null.
                    ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setPosition(model != null && model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)).setSlotId(slotId).setErrorMsg(reason).setBrush(String.valueOf(null != model ? model.getAdBrush() : null)).setItemPosition(null != model ? String.valueOf(model.getAdItemPosition()) : null).setFromEx(adPlot == AdPlot.VIDEO_DETAIL ? "1" : from));
                    ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(adPlot)).setType(null).setSlotId(slotId).setErrorMsg(reason));
                });
            }
        });
    }

    /**
     * 详情页广告
     */
    public void bindDetailAd(Object adData, FeedSmallPicAdView view, String from) {
        if (adData != null) {
            // The detail path skips the pool and never stores the ad; the caller owns adData.
            bindAdView(AdPlot.VIDEO_DETAIL, adData, view.getCpcAdContainer(), null, null, from, null);
        } else {
            String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_DETAIL, 1);
            if (TextUtils.isEmpty(slotId)) {
                DLog.info(LOG_TAG, "cpc detail try save ad, but slotId is null");
                return;
            }
            // This request report uses position "2" directly, not a value looked up with
            // AdUtil.getPlotCode.
            ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition("2").setSlotId(slotId));
            // With holder and model null, a success for VIDEO_DETAIL takes loadFeedAd's
            // detail-view branch, and a failure skips the feed fallback and only reports.
            loadFeedAd(AdPlot.VIDEO_DETAIL, null, null, view, slotId, null, from, null);
        }
    }

    /**
     * 小视频详情页
     */
    public void bindSmallVideoDetailAd(VideoItemModel model, AdSmallVideoDetailHolder holder, String from, Activity activity) {
        if (model == null) {
            return;
        }
        Object adData = model.getAdData();
        if (adData == null) {
            adData = CpcAdPoolManager2.getInstance().getAd(AdPlot.SMALL_VIDEO_DETAIL);
        }
        if (adData != null) {
            // The extra listener only forwards exposure to the holder. Layout adjustment for
            // models whose ad plot type is 1 happens separately inside bindAdView.
            bindVideoAdView(AdPlot.SMALL_VIDEO_DETAIL, adData, holder.getAdContainer(), model, from, new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    if (holder != null && holder.getAdContainer() != null) {
                        // The container is checked again inside the posted runnable because the
                        // holder can drop it between the post and the run.
                        holder.getAdContainer().post(() -> {
                            if (holder.getAdContainer() == null) {
                                return;
                            }
                            DLog.info(LOG_TAG, "onADExposed getChildCount = " + holder.getAdContainer().getChildCount());
                            holder.onCpcAdShown();
                        });
                    }
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdFailed(String errorMsg) {

                }
            });
        } else {
            String slotId2 = AdManager2.getInstance().getSlotIdFromList(AdPlot.SMALL_VIDEO_DETAIL, 1);
            // The direct load skips the empty-slot check and the request report. Its callbacks are
            // not moved to the UI thread, and the loaded response is not saved on the model.
            new CpcAdLoader().loadAd(true, AppUtil.isAdSupported(), 888, slotId2, AdPlot.SMALL_VIDEO_DETAIL, new CpcAdLoader.OnCpcAdListener() {
                @Override
                public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                    response.adSlotId = slotId2;
                    CpcAdManager2.this.bindVideoAdView(AdPlot.SMALL_VIDEO_DETAIL, response, holder.getAdContainer(), model, from, new IMultiAdObject.ADEventListener() {
                        @Override
                        public void onADExposed() {
                            if (holder != null && holder.getAdContainer() != null) {
                                holder.getAdContainer().post(() -> {
                                    if (holder.getAdContainer() == null) {
                                        return;
                                    }
                                    DLog.info(LOG_TAG, "onADExposed getChildCount = " + holder.getAdContainer().getChildCount());
                                    holder.onCpcAdShown();
                                });
                            }
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdFailed(String errorMsg) {

                        }
                    });
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(AdPlot.SMALL_VIDEO_DETAIL)).setSlotId(slotId2).setTitle(response.getICliBundle() != null ? response.getICliBundle().title : ""));
                }

                @Override
                public void onAdLoadFailed(String reason) {
                    DLog.info(LOG_TAG, "cpc 广告 补救失败~ slotId = " + slotId2 + ",adPlot = " + AdPlot.SMALL_VIDEO_DETAIL + ", reason = " + reason);
                    // On failure the slot goes to AdUtil.bindSmallDetailAd with source value 2;
                    // the feed failure paths pass 1.
                    AdUtil.bindSmallDetailAd(model, holder, from, activity, 2);
                    ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setPosition(null != model && model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(AdPlot.SMALL_VIDEO_DETAIL)).setSlotId(slotId2).setErrorMsg(reason).setBrush(String.valueOf(null != model ? model.getAdBrush() : null)).setItemPosition(null != model ? String.valueOf(model.getAdItemPosition()) : null).setFromEx(from));
                    ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(AdPlot.SMALL_VIDEO_DETAIL)).setType(null).setSlotId(slotId2).setErrorMsg(reason));
                }
            });
        }
    }

    /**
     * 首页视频End广告
     */
    public void bindFeedEndAd(VideoItemModel model, AdVideoLayout adLayout, String from, OnAdVideoPlayListener listener, Activity activity) {
        if (model == null) {
            return;
        }
        if (model.getAdData() == null) {
            return;
        }
        if (!(model.getAdData() instanceof CpcResponse)) {
            return;
        }
        // The listener is added before startCountdownTime so this listener can receive the start
        // event.
        adLayout.addOnCountdownListener(new CountdownTextView.OnCountdownListener() {

            @Override
            public void onStart() {
                // The slot id is looked up again on every start and resume rather than captured
                // once, so a slot-list change made in between is picked up.
                String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_END_FEED, 1);
                AdManager2.getInstance().showAdTimer(activity, slotId, AdPlot.VIDEO_END_FEED, false);
            }

            @Override
            public void onCountdown(int time) {

            }

            @Override
            public void onFinish() {
                AdManager2.getInstance().hideAdTimer();
            }

            @Override
            public void onPause() {
                AdManager2.getInstance().hideAdTimer();
            }

            @Override
            public void onResume() {
                String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_END_FEED, 1);
                AdManager2.getInstance().showAdTimer(activity, slotId, AdPlot.VIDEO_END_FEED, false);
            }
        });
        // The countdown length comes from AdManager2's end-ad close time and is set before the
        // countdown starts.
        adLayout.setCountdownTime(AdManager2.getInstance().getEndAdCloseTime());
        adLayout.startCountdownTime();
        adLayout.setCoverImgVisibility(false);
        adLayout.setDetailText("");
        if (!(model.getAdData() instanceof CpcResponse)) {
            return;
        }
        // The first image URL of the ad is used as a blurred cover background, and only when the
        // layout reports an ins small-video style. An empty or missing image array leaves the
        // background unchanged.
        ICliBundle response = ((CpcResponse) model.getAdData()).getICliBundle();
        if (null != response) {
            if (response.bmpurlarr != null && response.bmpurlarr.length > 0) {
                final String thumbUrl = response.bmpurlarr[0];
                // 模糊背景
                if (adLayout.isInsSmallVideo()) {
                    adLayout.setInsCoverBlurBg(thumbUrl);
                }
            }
        }
        DLog.info("AdManager", "cpc bindFeedEndAd");
        bindVideoAdView(AdPlot.VIDEO_END_FEED, model.getAdData(), adLayout.getAdContainer(), model, from, null);
    }

    /**
     * 详情页视频End广告
     */
    public void bindDetailEndAd(VideoItemModel model, AdVideoLayout adLayout, String from, OnAdVideoPlayListener listener, Activity activity) {
        if (model == null) {
            return;
        }
        if (model.getAdData() == null) {
            return;
        }
        if (!(model.getAdData() instanceof CpcResponse)) {
            return;
        }
        CpcResponse data = (CpcResponse) model.getAdData();
        adLayout.addOnCountdownListener(new CountdownTextView.OnCountdownListener() {

            @Override
            public void onStart() {
                String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_END_DETAIL, 1);
                AdManager2.getInstance().showAdTimer(activity, slotId, AdPlot.VIDEO_END_DETAIL, false);
            }

            @Override
            public void onCountdown(int time) {

            }

            @Override
            public void onFinish() {
                AdManager2.getInstance().hideAdTimer();
            }

            @Override
            public void onPause() {
                AdManager2.getInstance().hideAdTimer();
            }

            @Override
            public void onResume() {
                String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_END_DETAIL, 1);
                AdManager2.getInstance().showAdTimer(activity, slotId, AdPlot.VIDEO_END_DETAIL, false);
            }
        });
        adLayout.setCountdownTime(AdManager2.getInstance().getEndAdCloseTime());
        adLayout.startCountdownTime();
        adLayout.setCoverImgVisibility(false);
        adLayout.setTipsLayoutVisibility(false);
        adLayout.setDetailText("");
        bindVideoAdView(AdPlot.VIDEO_END_DETAIL, model.getAdData(), adLayout.getAdContainer(), model, from, null);
    }

    /**
     * 首页条形广告
     */
    public void bindStripeAd(VideoItemModel model, FeedStripeAdView stripeAdView, String from) {
        stripeAdView.setAdFrom(1);
        bindVideoAdView(AdPlot.VIDEO_STRIPE, model.getAdData(), stripeAdView.getCpcAdContainer(), model, from, null);
    }

    /**
     * 领取金币弹窗广告
     */
    public void bindCoinDialogAd(AdPlot adPlot, VideoItemModel model, AdCoinDialogLayout coinAdLayout, String from) {
        Object adData = model.getAdData();
        if (adData == null) {
            Object data = CpcAdPoolManager2.getInstance().getAd(adPlot);
            // A pooled entry is used only if it carries an ICliBundle. The cast expects the pool
            // to hold CpcResponse objects.
            if (null != data && ((CpcResponse) data).getICliBundle() != null) {
                adData = data;
            }
        }
        if (adData != null) {
            coinAdLayout.setVisibility(View.VISIBLE);
            bindVideoAdView(adPlot, adData, coinAdLayout.getCpcAdContainer(), model, from, null);
        } else {
            String slotId = AdManager2.getInstance().getSlotIdFromList(adPlot, 1);
            if (TextUtils.isEmpty(slotId)) {
                DLog.info(LOG_TAG, "cpc CoinDialogAd try save ad, but slotId is null");
                return;
            }
            ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
            new CpcAdLoader().loadAd(true, true, 888, slotId, adPlot, new CpcAdLoader.OnCpcAdListener() {
                @Override
                public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                    ThreadUtil.runOnUiThread(() -> {
                        if (model == null) {
                            return;
                        }
                        // The slot id is set and the response stored on the model before binding,
                        // so reopening the dialog for the same model reuses this ad.
                        response.adSlotId = slotId;
                        model.setAdData(response);
                        coinAdLayout.setVisibility(View.VISIBLE);
                        CpcAdManager2.this.bindVideoAdView(adPlot, response, coinAdLayout.getCpcAdContainer(), model, from, null);
                        ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId).setTitle(response.getICliBundle() != null ? response.getICliBundle().title : ""));
                    });
                }

                @Override
                public void onAdLoadFailed(String reason) {
                    ThreadUtil.runOnUiThread(() -> {
                        DLog.info(LOG_TAG, "cpc 广告 补救失败~ slotId = " + slotId + ",adPlot = " + adPlot + ", reason = " + reason);
                        // On load failure the layout goes to AdUtil's coin-dialog fallback with
                        // source value 1.
                        AdUtil.bindCoinDialogAd(adPlot, coinAdLayout, model, 1, from);
                        ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId).setErrorMsg(reason).setItemPosition(null != model ? String.valueOf(model.getAdItemPosition()) : null).setFromEx(from));
                        ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(adPlot)).setType(null).setSlotId(slotId).setErrorMsg(reason));
                    });

                }
            });
        }
    }

    /**
     * 请求cpc广告，加载成功后绑定到feed或详情页视图
     */
    private void loadFeedAd(AdPlot adPlot, VideoItemModel model, AdBaseViewHolder holder, FeedSmallPicAdView detailView, String slotId2, OnAdActionListener listener, String from, SparseArray<SoftReference<NativeUnifiedADData>> saveAdMap) {
        new CpcAdLoader().loadAd(true, AppUtil.isAdSupported(), 888, slotId2, adPlot, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                ThreadUtil.runOnUiThread(() -> {
                    response.adSlotId = slotId2;
                    // The branch depends on the adPlot passed by the loader callback, which
                    // shadows the outer parameter of the same name.
                    if (adPlot == AdPlot.VIDEO_FEED || adPlot == AdPlot.SMALL_VIDEO_FEED) {
                        if (model == null || holder == null) {
                            return;
                        }
                        model.setAdData(response);
                        CpcAdManager2.this.bindVideoAdView(adPlot, response, holder.getCpcAdContainer(), model, from, null);
                        DLog.info(LOG_TAG, "feed广告 补救成功~ slotId = " + slotId2);
                    } else {
                        if (detailView == null) {
                            return;
                        }
                        CpcAdManager2.this.bindVideoAdView(adPlot, response, detailView.getCpcAdContainer(), model, from, null);
                    }
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId2).setTitle(response.getICliBundle() != null ? response.getICliBundle().title : ""));
                });
            }

            @Override
            public void onAdLoadFailed(String reason) {
                ThreadUtil.runOnUiThread(() -> {
                    DLog.info(LOG_TAG, "cpc 广告 补救失败~ slotId = " + slotId2 + ",adPlot = " + adPlot + ", reason = " + reason);
                    // The feed fallback runs only for non-detail plots that have a holder; a
                    // detail failure is only logged and reported.
                    if (adPlot != AdPlot.VIDEO_DETAIL && holder != null) {
                        AdUtil.bindVideoFeedActionView(listener, holder, model, null, 1, from, adPlot, saveAdMap);
                    }
                    ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setPosition(null != model && model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)).setSlotId(slotId2).setErrorMsg(reason).setBrush(String.valueOf(null != model ? model.getAdBrush() : null)).setItemPosition(null != model ? String.valueOf(model.getAdItemPosition()) : null).setFromEx(adPlot == AdPlot.VIDEO_DETAIL ? "1" : from));
                    ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(adPlot)).setType(null).setSlotId(slotId2).setErrorMsg(reason));
                });
            }
        });
    }

    /**
     * 对应逻辑中的个人中心
     */
    public void bindPersonalAd(IAdView adLayout) {
        String slotId = AdManager2.getInstance().getSlotIdFromList(AdPlot.PERSONAL, 1);
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL)).setSlotId(slotId));
        new CpcAdLoader().loadAd(false, true, -999, slotId, AdPlot.PERSONAL, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                if (adLayout == null) {
                    return;
                }
                adLayout.setVisibility(View.VISIBLE);
                DLog.info("AdManager", "cpc onPersonalAdLoaded ");
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL)).setSlotId(slotId));
                CpcAdManager2.this.bindAdView(AdPlot.PERSONAL, response, adLayout.getCpcAdContainer(), null, null, null, null);
            }

            @Override
            public void onAdLoadFailed(String reason) {
                DLog.info("AdManager", "cpc onLoadPersonalAdFailed reason = " + reason);
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                }
                ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setSlotId(slotId).setErrorMsg(reason));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
            }
        });
    }


    /**
     * Loads a weather push ad for the given list index. The listener hears load success as soon as
     * the ad arrives, before binding and exposure, and also hears a later bind failure as
     * onAdLoadFailed. So one index can get a success and then a failure. On exposure a
     * WeatherPushAdView is shown with animation; any other layout is just made visible.
     */
    public void bindWeatherPushAd(AdItemModel2 adItemModel, AdPlot adPlot, IWeatherAdView adLayout, int index, OnLoadAdListener listener) {
        String slotId = adItemModel.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
        DLog.warn("AdManager", "cpc bindWeatherAd requestAd " + adPlot);
        new CpcAdLoader().loadAd(false, true, -999, slotId, adPlot, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                if (listener != null) {
                    listener.onAdLoadSuccess(adPlot, index);
                }
                if (adLayout == null) {
                    return;
                }
                // The show time is recorded at load time, before the SDK reports exposure.
                adLayout.setAdShowTime(System.currentTimeMillis());
                DLog.warn("AdManager", "cpc bindWeatherAd onLoadedSuccess " + adPlot);
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
                CpcAdManager2.this.bindAdView(adPlot, response, adLayout.getCpcAdContainer(), null, null, null, new IMultiAdObject.ADEventListener() {
                    @Override
                    public void onADExposed() {
                        DLog.warn("AdManager", "cpc bindWeatherAd onADExposed " + adPlot);
                        if (adLayout == null) {
                            return;
                        }
                        if (adLayout instanceof WeatherPushAdView) {
                            adLayout.showAdWithAnima(true);
                        } else {
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        DLog.warn("AdManager", "cpc bindWeatherAd onAdFailed " + adPlot);
                        if (listener != null) {
                            listener.onAdLoadFailed(adPlot, index);
                        }
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String reason) {
                if (listener != null) {
                    listener.onAdLoadFailed(adPlot, index);
                }
                DLog.info("AdManager", "cpc onLoadPersonalAdFailed reason = " + reason);
                ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setSlotId(slotId).setErrorMsg(reason));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(adPlot)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
            }
        });
    }

    /**
     * Same as bindWeatherPushAd but takes a plain IAdView. Here a bind failure is only logged, so
     * after onAdLoadSuccess the listener never hears a failure for this index.
     */
    public void bindWeatherAd(AdItemModel2 adItemModel, AdPlot adPlot, IAdView adLayout, int index, OnLoadAdListener listener) {
        String slotId = adItemModel.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
        DLog.warn("AdManager", "cpc bindWeatherAd requestAd " + adPlot);
        new CpcAdLoader().loadAd(false, true, -999, slotId, adPlot, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                if (listener != null) {
                    listener.onAdLoadSuccess(adPlot, index);
                }
                if (adLayout == null) {
                    return;
                }
                adLayout.setAdShowTime(System.currentTimeMillis());
                DLog.warn("AdManager", "cpc bindWeatherAd onLoadedSuccess " + adPlot);
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
                CpcAdManager2.this.bindAdView(adPlot, response, adLayout.getCpcAdContainer(), null, null, null, new IMultiAdObject.ADEventListener() {
                    @Override
                    public void onADExposed() {
                        DLog.warn("AdManager", "cpc bindWeatherAd onADExposed " + adPlot);
                        if (adLayout == null) {
                            return;
                        }
                        if (adLayout instanceof WeatherPushAdView) {
                            adLayout.showAdWithAnima(true);
                        } else {
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        DLog.warn("AdManager", "cpc bindWeatherAd onAdFailed " + adPlot);
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String reason) {
                if (listener != null) {
                    listener.onAdLoadFailed(adPlot, index);
                }
                DLog.info("AdManager", "cpc onLoadPersonalAdFailed reason = " + reason);
                ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setSlotId(slotId).setErrorMsg(reason));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(adPlot)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
            }
        });
    }

    /**
     * Binds a news-feed ad from the model or the pool. When both are empty, it always hands off to
     * CpcFirstAdWaitManager.waitNewsFeedAd and returns; unlike bindFeedAd, no A/B switch is
     * checked.
     */
    public void bindNewsFeedAd(AdPlot adPlot, NewsItemModel model, IWeatherLargeImageAdView adLayout, OnAdActionListener listener, String from) {
        Object adData = model.getAdData();
        if (adData != null) {
            DLog.verbose(LOG_TAG, adPlot + "  bindNewsFeedAd ，adData not null");
        } else {
            adData = CpcAdPoolManager2.getInstance().getAd(adPlot);
            DLog.verbose(LOG_TAG, adPlot + "  bindNewsFeedAd ，adData is null， get from pool, also null = " + (adData == null));
            if (adData == null) {
                CpcFirstAdWaitManager.getInstance().waitNewsFeedAd(adPlot, model, adLayout, listener, from);
                return;
            }
        }

        if (adData != null) {
            Object response = adData;
            // Bound on the UI thread through bindNewsAdView, which passes the news model and no
            // video model. bindAdView's exposure branches that read the video model are therefore
            // only safe for plots other than VIDEO_FEED and SMALL_VIDEO_DETAIL.
            ThreadUtil.runOnUiThread(() -> CpcAdManager2.this.bindNewsAdView(adPlot, response, adLayout.getCpcAdContainer(), model, from, null));
        } else {
            String slotId = WeatherAdManager.getInstance().getAdSlotId(adPlot, 1);
            if (TextUtils.isEmpty(slotId)) {
                DLog.info(LOG_TAG, "cpc feed try save ad, but slotId is null");
                AdUtil.bindNewsFeedExchangeView(listener, adLayout, model, 1, from, adPlot);
                return;
            }
            ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
            new CpcAdLoader().loadAd(false, true, -999, slotId, AdPlot.PERSONAL, new CpcAdLoader.OnCpcAdListener() {
                @Override
                public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                    DLog.info("AdManager", "cpc onPersonalAdLoaded ");
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL)).setSlotId(slotId));
                    CpcAdManager2.this.bindAdView(AdPlot.PERSONAL, response, adLayout.getCpcAdContainer(), null, null, null, null);
                }

                @Override
                public void onAdLoadFailed(String reason) {
                    DLog.info("AdManager", "cpc onLoadPersonalAdFailed reason = " + reason);
                    AdUtil.bindNewsFeedExchangeView(listener, adLayout, model, 1, from, adPlot);
                    ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setSlotId(slotId).setErrorMsg(reason));
                    ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
                }
            });
        }
    }

    /** 宝箱任务广告，连续失败次数 */
    private int treasureFailCount;

    /**
     * Starts a treasure-box task ad with the failure counter at zero. The first load gets a menus
     * listener whose onAdFailed starts one more load with a null menus listener. Trace: first load
     * fails, count 1, the retry starts; the retry fails, count 2, and with no menus listener
     * nothing further is loaded.
     */
    public void bindTreasureBoxAd(ViewGroup adContainer, String taskId, boolean cacheIgnore, boolean done, boolean treeReset, OnTreasureBoxAdListener adListener) {
        treasureFailCount = 0;
        loadTreasureBoxAd(adContainer, taskId, cacheIgnore, done, treeReset, new OnMenusAdListener() {
            @Override
            public void onAdFailed() {
                loadTreasureBoxAd(adContainer, taskId, cacheIgnore, done, treeReset, null, adListener);
            }

            @Override
            public void onAdSuccess() {

            }
        }, adListener);
    }

    /**
     * Maps the task id to a plot and task key: "10007" gives BOX_APP_INSTALL and "downApp",
     * "10006" gives BOX_APP_LANDPAGE and "openApp". Each early exit sends a treasure-box failure
     * report with its own type: "0" unknown task, "1" plot closed or missing, "2" empty ad list.
     * Type "3" marks a load failure and "4" a bind failure.
     */
    private void loadTreasureBoxAd(ViewGroup adContainer, String taskId, boolean cacheIgnore, boolean done, boolean treeReset, OnMenusAdListener menusListener, OnTreasureBoxAdListener adListener) {
        if (adContainer == null) {
            return;
        }
        String taskKey;
        AdPlot adPlot;
        if (TextUtils.equals(taskId, "10007")) {
            adPlot = AdPlot.BOX_APP_INSTALL;
            taskKey = "downApp";
        } else if (TextUtils.equals(taskId, "10006")) {
            adPlot = AdPlot.BOX_APP_LANDPAGE;
            taskKey = "openApp";
        } else {
            DLog.warn("cpcAdManager", "bindTreasureBoxAd onAdFailed -- task id is error");
            ReportUtil.reportTreasureBoxAdFailed(ReportInfo.newInstance().setType("0"));
            return;
        }
        AdListModel2 adListModel = AdManager2.getInstance().getAdListModel(adPlot);
        if (adListModel == null || !adListModel.isAdUseable()) {
            DLog.warn("cpcAdManager", "bindTreasureBoxAd onAdFailed -- close ");
            ReportUtil.reportTreasureBoxAdFailed(ReportInfo.newInstance().setType("1"));
            return;
        }
        List<AdItemModel2> adList = adListModel.getAdList();
        if (!ListUtils.isValidPosition(0, adList)) {
            DLog.warn("cpcAdManager", "bindTreasureBoxAd onAdFailed -- no ad ");
            ReportUtil.reportTreasureBoxAdFailed(ReportInfo.newInstance().setType("2"));
            return;
        }
        // Only the first configured ad item of the plot is used.
        AdItemModel2 adItemModel = adList.get(0);
        String slotId = adItemModel.getAdSlotId();
        Bundle tBundle = new Bundle();
        // The task key joins the current user id with the task key, so a user id of 42 and task
        // 10007 give "42downApp".
        tBundle.putString("treasure_task_key", AccountUtil.getInstance().getUserId() + taskKey);
        tBundle.putBoolean("treasure_task_cache_ignore", cacheIgnore);
        tBundle.putBoolean("treasure_task_done", done);
        tBundle.putBoolean("treasure_task_tree_reset", treeReset);
        // Starts from the caller's done value and becomes true after the first state event that
        // reaches a non-null adListener. Exposure reads it to choose how adjustTreasureBoxView
        // lays out the container.
        AtomicBoolean doneFlag = new AtomicBoolean(done);
        new CpcAdLoader().loadAdWithBundle(true, 9002, slotId, adPlot, 3, tBundle, new CpcAdLoader.OnCpcAdListener() {
            @Override
            public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                if (adContainer == null) {
                    return;
                }
                // The SDK state listener reports the task result to the caller: event type 6 gives
                // onTaskResult(true), and any other event type gives false.
                CPCBindHelper.bindAdStateListener(response.iMultiAdObject, (eventType, bundle) -> {
                    DLog.warn("cpcAdManager", "bindTreasureBoxAd ========  result  eventType = " + eventType);
                    if (adListener != null) {
                        adListener.onTaskResult(eventType == 6);
                        doneFlag.set(true);
                    }
                });
                adContainer.setVisibility(View.VISIBLE);
                DLog.info("cpcAdManager", "bindTreasureBoxAd onLoaded ");
                response.iMultiAdObject.bindView(adContainer, new IMultiAdObject.ADEventListener() {
                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onADExposed() {
                        // A successful exposure clears the counter, so the next failure counts as
                        // first again and is reported.
                        treasureFailCount = 0;
                        adContainer.post(() -> {
                            CpcAdUtil.adjustTreasureBoxView(doneFlag.get(), adContainer);
                        });
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        DLog.warn("cpcAdManager", "bindTreasureBoxAd ---  binAdFailed reason = " + errorMsg);
                        // Only the first failure of a run is reported. Each failure raises the
                        // counter, and the menus listener is called while the count is at most 3.
                        if (treasureFailCount == 0) {
                            ReportUtil.reportTreasureBoxAdFailed(ReportInfo.newInstance().setType("4").setErrorMsg(errorMsg));
                        }
                        treasureFailCount++;
                        if (treasureFailCount <= 3 && menusListener != null) {
                            menusListener.onAdFailed();
                        }
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String reason) {
                DLog.warn("cpcAdManager", "bindTreasureBoxAd ---  onLoadFailed reason = " + reason);
                if (treasureFailCount == 0) {
                    ReportUtil.reportTreasureBoxAdFailed(ReportInfo.newInstance().setType("3").setErrorMsg(reason));
                }
                treasureFailCount++;
                if (treasureFailCount <= 3 && menusListener != null) {
                    menusListener.onAdFailed();
                }
            }
        });
    }


    /**
     * Set true by onReward, cleared at the start of each bindRewardAd and on a video error.
     * onAdClose passes it to the listener as whether the reward was earned.
     */
    private boolean rewardSuccess;

    /**
     * 激励视频广告，不使用广告池
     */
    public void bindRewardAd(String slotId, AdPlot position, AdListModel2 adListModel2, Activity activity, String task, OnRewardAdListener listener) {
        DLog.info("AdManager", "cpc bindRewardAd slotId = " + slotId);
        rewardSuccess = false;
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId));
        new CpcAdLoader().loadRewardAd(slotId, adListModel2, new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onAdShow(Bundle bundle) {
                DLog.info("AdManager", "cpc bindRewardAd onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                ReportUtil.reportAdShow(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId));
            }

            @Override
            public void onAdClick(Bundle bundle) {
                DLog.info("AdManager", "cpc bindRewardAd onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
                ReportUtil.reportAdClick(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId));
                ReAdManager.getInstance().onRewardAdClick();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                DLog.info("AdManager", "cpc bindRewardAd onAdClose mRewardAdSuccess = " + rewardSuccess);
                // ReAdManager hears about the close, with source value 1 and the list model,
                // before the caller's listener gets the reward flag.
                ReAdManager.getInstance().onRewardAdClose(1, adListModel2);
                if (listener != null) {
                    listener.onAdClose(rewardSuccess);
                }
            }

            @Override
            public void onVideoComplete(Bundle bundle) {
                DLog.info("AdManager", "cpc bindRewardAd onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError(Bundle bundle) {
                DLog.info("AdManager", "cpc bindRewardAd onVideoError");
                // Clearing the flag here means a close after a video error reports false, even if
                // onReward ran before the error.
                rewardSuccess = false;
                if (listener != null) {
                    listener.onAdVideoError();
                }
                ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId).setErrorMsg("onVideoError"));
            }

            @Override
            public void onReward(Bundle bundle) {
                DLog.info("AdManager", "cpc bindRewardAd onReward");
                rewardSuccess = true;
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {
                //跳过视频
                DLog.info("AdManager", "cpc bindRewardAd onSkippedVideo");
                // A skipped video reports a close with no reward, whatever the reward flag holds.
                if (listener != null) {
                    listener.onAdClose(false);
                }
            }
        }, new CpcAdLoader.OnCpcRewardAdListener() {
            @Override
            public void onRewardAdLoaded(IMultiAdObject multiAdObject) {
                // A null ad object is reported as a reward load failure with code "1"; a failure
                // from the loader uses code "0".
                if (multiAdObject == null) {
                    ReportUtil.reportRewardAdLoadFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId).setCode("1").setErrorMsg("Ad data is null"));
                    if (listener != null) {
                        listener.onAdLoadError();
                    }
                    return;
                }
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId));
                ReAdManager.getInstance().checkRewardTask(1, position, task, multiAdObject.convert2ICliBundle(), activity, new ReAdManager.OnTaskResultListener() {
                    @Override
                    public void onSuccess() {
                        // The activity is checked after the asynchronous task check, since it may
                        // have finished while waiting; if so, the ad is dropped and a load error
                        // is reported.
                        if (activity == null || activity.isFinishing()) {
                            if (listener != null) {
                                listener.onAdLoadError();
                            }
                            return;
                        }
                        // showInciteAd runs before showRewardVideo so its 5000 ms check is already
                        // queued when the SDK opens its reward activity.
                        showInciteAd(multiAdObject, activity, slotId, position);
                        multiAdObject.showRewardVideo(activity);
                    }

                    @Override
                    public void onFail() {
                        if (listener != null) {
                            listener.onAdClose(false);
                        }
                    }
                });
            }

            @Override
            public void onRewardAdLoadFailed(String reason) {
                ReportUtil.reportRewardAdLoadFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId).setCode("0").setErrorMsg(reason));
                if (listener != null) {
                    listener.onAdLoadError();
                }
                ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getPlotCode(position)).setSlotId(slotId).setErrorMsg(reason));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(position)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
            }
        });
    }

    /**
     * After 5000 ms, if the top activity is still running and its local class name matches the
     * SDK's reward activity name, CpcAdPlayerManager checks the ad player with the slot, the plot
     * code and the bundle's content text. Nothing happens if the activity has no content root or
     * another activity is on top.
     */
    private void showInciteAd(IMultiAdObject multiAdObject, Activity activity, String slotId, AdPlot adPlot) {
        ICliBundle iCliBundle = multiAdObject.convert2ICliBundle();
        String from = iCliBundle != null ? iCliBundle.content : null;
        ViewGroup activityRootView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (activityRootView != null) {
            activityRootView.postDelayed(() -> {
                Activity topActivity = ActivityTaskManager.getTopActivity();
                if (topActivity != null && !topActivity.isFinishing() && TextUtils.equals(topActivity.getLocalClassName(), "com.elvenor.advlib.ui.front.InciteADActivity")) {
                    CpcAdPlayerManager.getInstance().checkAdPlayer(topActivity, slotId, AdUtil.getPlotCode(adPlot), from);
                }
            }, 5000);
        }
    }

    /**
     * Binds an ad on a clean page from the pool, or else loads one from the item's slot. The
     * listener's onAdShow fires at different times: for a pooled ad it waits for SDK exposure,
     * while for a loaded ad it fires as soon as the load succeeds, before binding and even if the
     * container is null. onAdFailed fires for a load failure or a bind failure.
     */
    public void bindCleanNormalAd(AdItemModel2 adItemModel2, AdPlot adPlot, IAdView container, OnCleanAdListener adListener) {
        Object adData = CpcAdPoolManager2.getInstance().getAd(adPlot);
        if (adData != null) {
            bindAdView(adPlot, adData, container.getCpcAdContainer(), null, null, null, new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    DLog.warn("AdManager", "cpc bindCleanNormalAd onADExposed " + adPlot);
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdFailed(String errorMsg) {
                    DLog.warn("AdManager", "cpc bindCleanNormalAd onAdFailed " + adPlot);
                    if (adListener != null) {
                        adListener.onAdFailed();
                    }
                }
            });
        } else {
            String slotId = adItemModel2.getAdSlotId();
            ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
            DLog.warn("AdManager", "cpc bindCleanNormalAd requestAd " + adPlot);
            new CpcAdLoader().loadAd(false, true, -999, slotId, adPlot, new CpcAdLoader.OnCpcAdListener() {
                @Override
                public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    if (container == null) {
                        return;
                    }
                    DLog.warn("AdManager", "cpc bindCleanNormalAd onLoadedSuccess " + adPlot);
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("1").setType(null).setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
                    CpcAdManager2.this.bindAdView(adPlot, response, container.getCpcAdContainer(), null, null, null, new IMultiAdObject.ADEventListener() {
                        @Override
                        public void onADExposed() {
                            DLog.warn("AdManager", "cpc bindCleanNormalAd onADExposed " + adPlot);
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdFailed(String errorMsg) {
                            DLog.warn("AdManager", "cpc bindCleanNormalAd onAdFailed " + adPlot);
                            if (adListener != null) {
                                adListener.onAdFailed();
                            }
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(String reason) {
                    if (adListener != null) {
                        adListener.onAdFailed();
                    }
                    DLog.info("AdManager", "cpc bindCleanNormalAd reason = " + reason);
                    ReportUtil.reportAdFailed(ReportInfo.newInstance().setFrom("1").setSlotId(slotId).setErrorMsg(reason));
                    ReportUtil.reportAdLoadFailed(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(adPlot)).setFrom("1").setType(null).setSlotId(slotId).setErrorMsg(reason));
                }
            });
        }
    }

    public void bindContentAd(VideoItemModel model, AdContentLayout adLayout, String from, OnContentAdActionListener adListener) {

    }

    /**
     * Binding for news items, which fills only the news-model argument of bindAdView.
     */
    private void bindNewsAdView(AdPlot adPlot, Object adData, ViewGroup container, NewsItemModel model, String from, IMultiAdObject.ADEventListener listener2) {
        bindAdView(adPlot, adData, container, null, model, from, listener2);
    }

    /**
     * Binding for video items, which fills only the video-model argument of bindAdView.
     */
    private void bindVideoAdView(AdPlot adPlot, Object adData, ViewGroup container, VideoItemModel model, String from, IMultiAdObject.ADEventListener listener2) {
        bindAdView(adPlot, adData, container, model, null, from, listener2);
    }

    /**
     * Central binder. It returns without effect unless the container is non-null and adData is a
     * CpcResponse with an ad object. It takes the report fields from the ad's bundle, binds the ad
     * object into the container and forwards click, exposure and failure events to listener2
     * before reporting. On exposure the VIDEO_FEED and SMALL_VIDEO_DETAIL plots read the video
     * model, so those plots need a non-null model.
     */
    private void bindAdView(AdPlot adPlot, Object adData, ViewGroup container, VideoItemModel model, NewsItemModel newsModel, String from, IMultiAdObject.ADEventListener listener2) {
        if (adData == null || container == null || !(adData instanceof CpcResponse) || ((CpcResponse) adData).iMultiAdObject == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        if (adPlot == AdPlot.VIDEO_FEED) {
            // A feed container starts almost transparent at alpha 0.1 and is restored to 1 only on
            // exposure, so an ad the SDK has not yet exposed stays faint.
            container.setAlpha(0.1f);
        }
        CpcResponse response = (CpcResponse) adData;
        int adType = 0;
        String type = null;
        String adImageUrl = null;
        String clickUrl = null;
        String adTitle = null;
        ICliBundle iCliBundle = response.getICliBundle();
        if (iCliBundle != null) {
            // DataContent 4 gives report type 2 with no image; any other value gives type 1 with
            // the first image URL, or null if there is none. Without a bundle the type stays 0.
            if (iCliBundle.DataContent == 4) {
                adType = 2;
            } else {
                adType = 1;
                adImageUrl = iCliBundle.bmpurlarr != null && iCliBundle.bmpurlarr.length > 0 ? iCliBundle.bmpurlarr[0] : null;
            }
            if (iCliBundle.tbundle != null) {
                // interaction_type 2 is reported as download "0", and any other value as "1"; with
                // no tbundle the download field stays null.
                type = iCliBundle.tbundle.getInt("interaction_type") == 2 ? "0" : "1";
            }
            clickUrl = iCliBundle.onClickURL;
            adTitle = iCliBundle.title;
        }

        // Stripe ads are reported as shown at bind time, and the exposure callback returns before
        // its own show report, so each stripe bind is reported once.
        if (adPlot == AdPlot.VIDEO_STRIPE) {
            ReportUtil.reportAdShow(ReportInfo.newInstance().setFrom("1").setType(String.valueOf(adType)).setImg(adImageUrl).setUrl(clickUrl).setDownload(type).setPosition("10").setSlotId(response.adSlotId).setItemPosition(String.valueOf(null != model ? model.getAdItemPosition() : null)).setBrush(String.valueOf(null != model ? model.getAdBrush() : null)).setFromEx(from).setTitle(adTitle));
        }

        IMultiAdObject adObject = response.iMultiAdObject;
        DLog.info("AdManager", "///cpc biddingAd ~~ bindView");
        // Final copies let the anonymous listener capture values computed in the branches above.
        int finalAdType = adType;
        String finalType = type;
        String finalClickUrl = clickUrl;
        String finalAdTitle = adTitle;
        String finalAdImageUrl = adImageUrl;
        adObject.bindView(container, new IMultiAdObject.ADEventListener() {
            @Override
            public void onAdClick() {
                if (listener2 != null) {
                    listener2.onAdClick();
                }
                Log.d(LOG_TAG, adPlot + "  onBiddingAdClick ");
                // The click position is "7" for a lock-screen model, the plot code for any other
                // model and null without a model; the click-position field is always "2".
                ReportUtil.reportAdClick(ReportInfo.newInstance().setFrom("1").setType(String.valueOf(finalAdType)).setDownload(finalType).setPosition(null != model ? (model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)) : null).setClickPosition("2").setSlotId(response.adSlotId).setItemPosition(String.valueOf(null != model ? model.getAdItemPosition() : null)).setBrush(String.valueOf(null != model ? model.getAdBrush() : null)).setTitle(finalAdTitle));
            }

            @Override
            public void onADExposed() {
                if (listener2 != null) {
                    listener2.onADExposed();
                }
                // The adjustments are posted to the container so they run after the current
                // exposure callback. Only the first matching branch applies, so a lock-screen feed
                // ad never gets the stripe or coin-dialog adjustment even inside those parents.
                container.post(() -> {
                    if (adPlot == AdPlot.VIDEO_FEED && model.isLockScreenAd()) {
                        CpcAdUtil.adjustLockScreenView(container);
                    } else if (adPlot == AdPlot.SMALL_VIDEO_DETAIL && model.getAdPlotType() == 1) {
                        CpcAdUtil.adjustSmallVideoDetailView(container);
                    } else if (container.getParent() instanceof TopStripeAdView || container.getParent() instanceof LeftFloatAdView) {
                        CpcAdUtil.adjustStripeView(container);
                    } else if (adPlot == AdPlot.APP_BACKGROUND_FLOAT) {
                        CpcAdUtil.adjustBackgroundFloatView(container);
                    } else if (container.getParent() instanceof AdCoinDialogLayout) {
                        CpcAdUtil.adjustCoinDialogView(container);
                    } else if (adPlot == AdPlot.WEATHER_TEXTUAL) {
                        CpcAdUtil.adjustWeatherTextualView(container);
                    } else if (adPlot == AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_1 || adPlot == AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_2) {
                        CpcAdUtil.adjustSuperscriptTextualView(container);
                    } else if (container.getParent() instanceof ImageStripeAdView && (AppKeyConstants.currentProduct == AppProduct.QCWEATHER || AppKeyConstants.currentProduct == AppProduct.TQSXC)) {
                        CpcAdUtil.adjustImageStripeView(container);
                    }
                    // Runs after any adjustment branch: the feed container gets full alpha, and
                    // the first-ad wait manager hears that a feed ad has been shown.
                    if (adPlot == AdPlot.VIDEO_FEED) {
                        container.setAlpha(1f);
                        CpcFirstAdWaitManager.getInstance().onFirstAdShown();
                    }
                });
                Log.d(LOG_TAG, adPlot + "  onBiddingAdShown");
                if (adPlot == AdPlot.VIDEO_STRIPE) {
                    return;
                }
                ReportUtil.reportAdShow(ReportInfo.newInstance().setFrom("1").setType(String.valueOf(finalAdType)).setImg(finalAdImageUrl).setUrl(finalClickUrl).setDownload(finalType).setPosition(null != model ? (model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)) : null).setSlotId(response.adSlotId).setItemPosition(String.valueOf(null != model ? model.getAdItemPosition() : null)).setBrush(String.valueOf(null != model ? model.getAdBrush() : null)).setFromEx(from).setTitle(finalAdTitle));
            }

            @Override
            public void onAdFailed(String errorMsg) {
                // Failures are forwarded and logged only; bindAdView sends no failure report
                // itself.
                if (listener2 != null) {
                    listener2.onAdFailed(errorMsg);
                }
                Log.d(LOG_TAG, adPlot + "  onBiddingAdFailed， errorMsg = " + errorMsg);
            }
        });
    }
}
