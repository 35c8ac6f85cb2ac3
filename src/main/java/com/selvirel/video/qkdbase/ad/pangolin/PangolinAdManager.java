/*
 * Wraps one ad SDK behind a lazily created singleton that initializes it, preloads feed, draw-feed
 * and reward ads through the loader singletons, and binds the results into the app's views.
 * Several bind methods first reuse ad data already stored on the model, then request a fresh ad
 * from a loader, and finally fall back to an AdUtil view plus a failure report when the slot id is
 * empty, the SDK is not initialized or the ad has no valid image. The instance holds shared
 * mutable state: per-plot loading flags, the splash timeout flag, the reward verification flag and
 * a video-playing flag driven by videoPlayForwarder. ttObNative stays null until initSdk succeeds,
 * so callers either check sdkInitialized or trigger initSdkIfNeeded first.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.R;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.api.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnCleanAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadRewardAdListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.loader.DrawFeedAdLoader;
import com.selvirel.video.qkdbase.ad.pangolin.loader.PangolinAdLoader;
import com.selvirel.video.qkdbase.ad.pangolin.loader.RewardAdLoader;
import com.selvirel.video.qkdbase.ad.pangolin.loader.TTFeedObLoader;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.splash.ISplashAdLayout;
import com.selvirel.video.qkdbase.ad.splash.SplashAdLayout;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.ttshell.sdk.api.TTDrawFeedOb;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTNativeOb;
import com.ttshell.sdk.api.TTObAppDownloadListener;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.TTRewardVideoOb;
import com.ttshell.sdk.api.TTSplashOb;
import com.ttshell.sdk.api.config.TTObConfig;
import com.ttshell.sdk.api.config.TTObSdk;
import com.ttshell.sdk.api.model.TTObSlot;

import java.util.Map;

import statistic.report.ReportUtil;

/**
 * 穿山甲SDK管理类
 */
public class PangolinAdManager {

    /**
     * Log tag for most DLog calls in this class; the splash callbacks log under "AdManager"
     * instead, so filter on both when tracing a splash.
     */
    public static final String TAG = "PangolinAdManager";

    /**
     * Each loading flag guards one plot in loadAdForPlot: it is set before a preload starts and
     * cleared only inside that preload's callback, so a second call for the same plot does nothing
     * until the loader calls back.
     */
    private boolean videoFeedLoading, videoDetailLoading;
    private boolean smallVideoFeedLoading, smallVideoDetailLoading;
    private boolean videoEndFeedLoading, videoEndDetailLoading, smallVideoContentLoading, videoStripeLoading;
    /**
     * videoPlaying is written by videoPlayForwarder and reset to false at the start of the feed,
     * end, stripe and list binders; splashTimeout is shared between the splash fallback timer and
     * the SDK callbacks; rewardVerified carries the last onRewardVerify result to onObClose.
     */
    private boolean videoPlaying, splashTimeout, rewardVerified;

    /**
     * Single external playback listener; videoPlayForwarder forwards to whatever is stored here at
     * event time, so setting a new one replaces the old and setting null silences forwarding.
     */
    private OnAdVideoPlayListener videoPlayListener;
    /**
     * Static and set to true only inside initSdk, after init returns and the ad manager exists;
     * nearly every load path checks it before using ttObNative.
     */
    private static boolean sdkInitialized;

    /**
     * Milliseconds handed to loadSplashOb as the SDK's own load timeout. showSplashAd also starts
     * a separate 6000 ms fallback timer, one second later, for when the SDK never calls back.
     */
    private static final int SPLASH_TIMEOUT = 5000;
    /**
     * Holder idiom: the JVM initializes Holder, and so creates INSTANCE, only on the first
     * getInstance call, and does so once even when several threads race.
     */
    private static class Holder {
        private static PangolinAdManager INSTANCE = new PangolinAdManager();
    }
    /**
     * The SDK native-ad client passed to every loader call; it is null until initSdk succeeds, so
     * loads issued before that receive null.
     */
    TTObNative ttObNative;

    /**
     * 懒加载
     */
    public static PangolinAdManager getInstance() {
        return Holder.INSTANCE;
    }

    // 请求广告SDK所需权限
    public void requestPermission(Context context) {
        // Before the SDK is initialized the ad manager can be null, in which case no permission
        // request is made and the call returns silently.
        if (TTObSdk.getAdManager() == null) {
            return;
        }
        TTObSdk.getAdManager().requestPermissionIfNecessary(context);
    }

    /**
     * 初始化穿山甲SDK
     */
    public void initSdkIfNeeded(boolean debug) {
        // First check without the lock so the common already-initialized case costs nothing; the
        // second check inside the class lock covers a thread that waited while another finished
        // initSdk. If initSdk fails the flag stays false and the next call retries.
        if (sdkInitialized) {
            return;
        }
        synchronized (PangolinAdManager.class) {
            if (sdkInitialized) {
                return;
            }
            initSdk(debug);
        }
    }

    /**
     * 初始化视频流广告，视频流广告位为空时预加载视频详情页广告
     */
    public void initVideoFeedAd() {
        // Does nothing until the SDK is up; the error log only records the device API level.
        if (!sdkInitialized) {
            DLog.error(TAG, "initVideoFeedAd over osVersion:" + Build.VERSION.SDK_INT);
            return;
        }
        String slotId = getVideoFeedSlotId();
        // With no feed slot configured the feed preload chain is skipped and only the detail ad is
        // preloaded; the null listener means nothing follows it.
        if (TextUtils.isEmpty(slotId)) {
            if (AdConstants.DEBUG) {
                DLog.debug(TAG, "initVideoFeedAd slotId: " + slotId + " start initVideoDetail slotId:" + getVideoDetailSlotId());
            }
            TTFeedObLoader.getInstance().preloadVideoDetailAd(getVideoDetailSlotId(), ttObNative, null);
        } else {
            // Starts the preload chain driven by preLoadListener: video feed, then end feed, then
            // stripe, then detail, one step per loader callback.
            TTFeedObLoader.getInstance().preloadVideoFeedAd(slotId, ttObNative, preLoadListener);
        }
    }

    public void preloadVideoEndDetailAd() {
        // Unlike the neighbouring preload methods this one checks neither the slot id nor
        // sdkInitialized, so whatever getVideoEndDetailSlotId and ttObNative hold is handed
        // straight to the loader.
        TTFeedObLoader.getInstance().preloadVideoEndDetailAd(getVideoEndDetailSlotId(), ttObNative, null);
    }

    public void preloadSmallVideoDetailAd() {
        String slotId = getSmallVideoDetailSlotId();
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        // After the draw-feed preload calls back, the small-video content preload starts; the
        // callback ignores its arguments, so the second step runs whatever the first one returned.
        DrawFeedAdLoader.getInstance().preloadDrawFeedAd(slotId, ttObNative, new PangolinAdLoader.OnPreLoadListener() {

            @Override
            public void onPreLoaded(AdPlot adPlot, TTFeedOb ttFeedOb) {
                preloadSmallVideoContentAd();
            }
        });
    }

    /**
     * Returns silently when no content slot is configured, which also ends the chain started by
     * preloadSmallVideoDetailAd.
     */
    public void preloadSmallVideoContentAd() {
        String slotId = getSmallVideoContentSlotId();
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        TTFeedObLoader.getInstance().preloadSmallVideoContentAd(slotId, ttObNative, null);
    }

    /**
     * Passes a null listener, so unlike the VIDEO_END_FEED step of preLoadListener this call does
     * not go on to preload the detail ad.
     */
    public void preloadVideoStripeAd() {
        String slotId = getVideoStripeSlotId();
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        TTFeedObLoader.getInstance().preloadVideoStripeAd(slotId, ttObNative, null);
    }

    /**
     * 预加载回调
     */
    private PangolinAdLoader.OnPreLoadListener preLoadListener = new PangolinAdLoader.OnPreLoadListener() {

        @Override
        public void onPreLoaded(AdPlot adPlot, TTFeedOb ttFeedOb) {
            switch (adPlot) {
                case VIDEO_FEED:
                    TTFeedObLoader.getInstance().preloadVideoEndFeedAd(getVideoEndFeedSlotId(), ttObNative, preLoadListener);
                    break;
                case VIDEO_END_FEED:
                    TTFeedObLoader.getInstance().preloadVideoStripeAd(getVideoStripeSlotId(), ttObNative, preLoadListener);
                    break;
                case VIDEO_STRIPE:
                    TTFeedObLoader.getInstance().preloadVideoDetailAd(getVideoDetailSlotId(), ttObNative, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化穿山甲SDK
     * @param debug 是否开启SDK调试模式
     */
    private void initSdk(boolean debug) {
        try {
            // Only the app id and the app name come from app configuration; the debug flag comes
            // from the caller and the other builder values are fixed constants passed to the SDK
            // as they stand.
            TTObSdk.init(ContextUtil.getContext(), new TTObConfig.Builder()
                    .appId(AdManager2.getInstance().getPglAppId())
                    .useTextureView(true)
                    .appName(StringUtils.getString(R.string.app_name))
                    .titleBarTheme(0)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(false)
                    .debug(debug)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .keywords("")
                    .build());
            // ttObNative and sdkInitialized are set together and only when the ad manager exists
            // after init. If it is null, or anything in the try block throws, the instance stays
            // uninitialized and a later initSdkIfNeeded runs initSdk again.
            if (TTObSdk.getAdManager() != null) {
                ttObNative = TTObSdk.getAdManager().createObNative(ContextUtil.getContext());
                sdkInitialized = true;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 返回穿山甲SDK实例
     */
    public TTObNative getTtObNative() {
        return ttObNative;
    }

    /**
     *  绑定小视频信息流广告
     */
    public void bindSmallVideoFeedAd(final VideoItemModel model,
                                     final AdSmallVideoHolder holder,
                                     final Map<IAdActionView, TTObAppDownloadListener> map,
                                     final OnAdActionListener listener,
                                     final String from) {
        // A null model binds nothing and, unlike the failure paths below, neither calls the
        // fallback view nor reports.
        if (model == null) {
            return;
        }
        final String slotId = getSmallVideoFeedSlotId();
        // Ad data on the model is used only when it is a TTFeedOb; any other type is treated as
        // absent and triggers a fresh load below.
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效直接将数据绑定在VideoItemModel上
            BindAdViewUtil.bindSmallVideoFeedAd(model, holder, map, (TTFeedOb) model.getAdData(), slotId, from);
        } else {
            // When no slot is configured or the SDK is down, AdUtil.bindVideoFeedActionView fills
            // the holder with fallback content and a failure report with position "3" records the
            // empty-slot message from buildErrorMsg(true).
            if (TextUtils.isEmpty(slotId) || !sdkInitialized) {
                AdUtil.bindVideoFeedActionView(listener, holder, model, map, 2, from, AdPlot.SMALL_VIDEO_FEED, null);
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition("3")
                        .setSlotId(slotId).setErrorMsg(buildErrorMsg(true))
                        .setItemPosition(String.valueOf(model.getAdItemPosition()))
                        .setFromEx(from));
            } else {
                // The loader answers asynchronously; the holder and model captured here may have
                // been recycled for another item by the time onPreLoaded runs.
                TTFeedObLoader.getInstance().loadSmallVideoFeedAd(slotId, ttObNative, new PangolinAdLoader.OnPreLoadListener() {

                    @Override
                    public void onPreLoaded(AdPlot adPlot, TTFeedOb ttFeedOb) {
                        // The result is accepted only when the loader reports the small-video feed
                        // plot and the ad has a valid image; anything else gets the same fallback
                        // view as the missing-slot case, but with its own error text.
                        if (adPlot == AdPlot.SMALL_VIDEO_FEED && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                            BindAdViewUtil.bindSmallVideoFeedAd(model, holder, map, ttFeedOb, slotId, from);
                        } else {
                            AdUtil.bindVideoFeedActionView(listener, holder, model, map, 2, from, AdPlot.SMALL_VIDEO_FEED, null);
                            ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                                    .setPosition("3")
                                    .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action")
                                    .setItemPosition(String.valueOf(model.getAdItemPosition()))
                                    .setFromEx(from)
                                    .setBrush(String.valueOf(model != null ? model.getAdBrush() : null)));
                        }
                    }
                });
            }
        }
    }

    public void bindSmallVideoDetailAd(VideoItemModel model, AdSmallVideoDetailHolder holder, String from, Activity activity) {
        if (model == null) {
            return;
        }
        if (model.getAdData() == null) {
            // A model without ad data takes one from the cache; getCachedFeedOb may initialize the
            // SDK, and if the cache is empty it returns null, so the load branch below runs.
            model.setAdData(getCachedFeedOb(AdPlot.SMALL_VIDEO_DETAIL, String.valueOf(model.getAdItemPosition()), -99));
        }
        final String slotId = getSmallVideoDetailSlotId();

        // This path requires a TTDrawFeedOb, not just any TTFeedOb; a plain feed ad on the model
        // is ignored and a draw-feed ad is requested instead.
        if (model.getAdData() instanceof TTDrawFeedOb && AdUtil.hasValidImage((TTNativeOb) model.getAdData())) {
            BindAdViewUtil.bindSmallVideoDetailAd(model, holder, (TTDrawFeedOb) model.getAdData(), slotId, from, activity);
        } else {
            DLog.info(TAG, "bindSmallVideoDetailAd adData is null, reqVideoDetailAD");
            // Unlike the feed binders this path requests directly, without checking for an empty
            // slot or sdkInitialized first.
            DrawFeedAdLoader.getInstance().loadDrawFeedAd(slotId, ttObNative, new PangolinAdLoader.OnPreLoadListener() {

                @Override
                public void onPreLoaded(AdPlot adPlot, TTFeedOb adData) {
                    // On success the loaded ad is cast to TTDrawFeedOb; on failure
                    // AdUtil.bindSmallDetailAd supplies fallback content and a report with
                    // position "4" is sent.
                    if (AdUtil.hasValidImage((TTNativeOb) adData)) {
                        DLog.info(TAG, "bindSmallVideoDetailAd adData is null, reqVideoDetailAD success, set data");
                        BindAdViewUtil.bindSmallVideoDetailAd(model, holder, (TTDrawFeedOb) adData, slotId, from, activity);
                    } else {
                        DLog.info(TAG, "bindSmallVideoDetailAd adData is null, reqVideoDetailAD failed, set other ad ---");
                        AdUtil.bindSmallDetailAd(model, holder, from, activity, 2);
                        ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                                .setPosition("4")
                                .setSlotId(slotId).setErrorMsg("bind data not valid")
                                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                                .setFromEx(from)
                                .setBrush(String.valueOf(model != null ? model.getAdBrush() : null)));
                    }
                }
            });
        }
    }

    public void bindVideoFeedAd(final VideoItemModel model,
                                final AdListViewHolder holder,
                                final Map<IAdActionView, TTObAppDownloadListener> map,
                                final OnAdActionListener listener,
                                final String from) {
        // Cleared before the null check so a new feed bind always starts with videoPlaying false,
        // even when nothing is bound.
        videoPlaying = false;
        if (model == null) {
            return;
        }
        final String slotId = getVideoFeedSlotId();
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效直接将数据绑定在VideoItemModel上
            // videoPlayForwarder is handed to the view binder so playback of this ad updates
            // videoPlaying and reaches the external listener.
            BindAdViewUtil.bindListAd(model, holder, map, (TTFeedOb) model.getAdData(), slotId, videoPlayForwarder, from);
        } else {
            if (TextUtils.isEmpty(slotId) || !sdkInitialized) {
                AdUtil.bindVideoFeedActionView(listener, holder, model, map, 2, from, AdPlot.VIDEO_FEED, null);
                // The reported position depends on the model: lock-screen items report "7", all
                // others "1"; the same rule repeats in the load callback and in
                // bindVideoFeedAdWithLoader.
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(model.isLockScreenAd() ? "7" : "1")
                        .setSlotId(slotId).setErrorMsg(buildErrorMsg(true))
                        .setItemPosition(String.valueOf(model.getAdItemPosition()))
                        .setFromEx(from)
                        .setBrush(String.valueOf(model != null ? model.getAdBrush() : null)));
            } else {
                TTFeedObLoader.getInstance().loadVideoFeedAd(slotId, ttObNative, new PangolinAdLoader.OnPreLoadListener() {

                    @Override
                    public void onPreLoaded(AdPlot adPlot, TTFeedOb ttFeedOb) {
                        if (adPlot == AdPlot.VIDEO_FEED && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                            // 信息流广告数据有效直接将数据绑定在VideoItemModel上
                            BindAdViewUtil.bindListAd(model, holder, map, ttFeedOb, slotId, videoPlayForwarder, from);
                        } else {
                            AdUtil.bindVideoFeedActionView(listener, holder, model, map, 2, from, AdPlot.VIDEO_FEED, null);
                            ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                                    .setPosition(model.isLockScreenAd() ? "7" : "1")
                                    .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action")
                                    .setItemPosition(String.valueOf(model.getAdItemPosition()))
                                    .setFromEx(from)
                                    .setBrush(String.valueOf(model != null ? model.getAdBrush() : null)));
                        }
                    }
                });
            }
        }
    }

    /**
     * Always requests a fresh ad and ignores any ad data already on the model; otherwise the same
     * success and fallback rules as bindVideoFeedAd apply.
     */
    public void bindVideoFeedAdWithLoader(final VideoItemModel model,
                                          final AdListViewHolder holder,
                                          final Map<IAdActionView, TTObAppDownloadListener> map,
                                          final OnAdActionListener listener,
                                          final String from) {
        videoPlaying = false;
        if (model == null) {
            return;
        }
        final String slotId = getVideoFeedSlotId();
        if (TextUtils.isEmpty(slotId) || !sdkInitialized) {
            AdUtil.bindVideoFeedActionView(listener, holder, model, map, 2, from, AdPlot.VIDEO_FEED, null);
            ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                    .setPosition(model.isLockScreenAd() ? "7" : "1")
                    .setSlotId(slotId).setErrorMsg(buildErrorMsg(true))
                    .setItemPosition(String.valueOf(model.getAdItemPosition()))
                    .setFromEx(from)
                    .setBrush(String.valueOf(model != null ? model.getAdBrush() : null)));
            return;
        }
        TTFeedObLoader.getInstance().loadVideoFeedAd(slotId, ttObNative, (adPlot, ttFeedOb) -> {
            if (adPlot == AdPlot.VIDEO_FEED && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                // 信息流广告数据有效直接将数据绑定在VideoItemModel上
                BindAdViewUtil.bindListAd(model, holder, map, ttFeedOb, slotId, videoPlayForwarder, from);
            } else {
                AdUtil.bindVideoFeedActionView(listener, holder, model, map, 2, from, AdPlot.VIDEO_FEED, null);
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(model.isLockScreenAd() ? "7" : "1")
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action")
                        .setItemPosition(String.valueOf(model.getAdItemPosition()))
                        .setFromEx(from)
                        .setBrush(String.valueOf(model != null ? model.getAdBrush() : null)));
            }
            // Marked loaded after either outcome, so the holder records that this request has
            // finished whether it shows the ad or fallback content.
            if (holder != null) {
                holder.setAdLoaded(true);
            }
        });
    }

    public void bindFeedSmallPicAd(final Object o, final FeedSmallPicAdView view, final String from) {
        // Uses the video detail slot. Any TTFeedOb passed in is bound directly, without the image
        // validity check the other binders apply.
        final String slotId = getVideoDetailSlotId();
        if (o != null && o instanceof TTFeedOb) {
            BindAdViewUtil.bindSmallPicAd((TTFeedOb) o, view, slotId, from);
        } else {
            // No fallback view is bound here; a missing slot or uninitialized SDK only produces a
            // failure report, leaving the view's content to the caller.
            if (TextUtils.isEmpty(slotId) || !sdkInitialized) {
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition("2")
                        .setSlotId(slotId).setErrorMsg(buildErrorMsg(true)).setItemPosition(null).setFromEx(from));
            } else {
                TTFeedObLoader.getInstance().loadVideoDetailAd(slotId, ttObNative, false, new PangolinAdLoader.OnPreLoadListener() {

                    @Override
                    public void onPreLoaded(AdPlot adPlot, TTFeedOb ttFeedOb) {
                        // Only a null check decides success here; the ad is not tested for a valid
                        // image before binding.
                        if (adPlot == AdPlot.VIDEO_DETAIL && ttFeedOb != null) {
                            BindAdViewUtil.bindSmallPicAd(ttFeedOb, view, slotId, from);
                        } else {
                            // The failure report is sent only when a view was supplied.
                            if (view != null) {
                                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                                        .setPosition("2")
                                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null").setItemPosition(null).setFromEx("2"));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定视频播放结束横版视频通栏信息流广告数据
     */
    public boolean bindVideoEndFeedAd(final VideoItemModel model,
                                      final AdVideoLayout layout,
                                      final boolean needClose,
                                      final LinearLayout closeLayout,
                                      final TextView closeTextView,
                                      final String from,
                                      final Activity activity) {
        // Never loads: it returns true only when the model already holds a TTFeedOb with a valid
        // image and the ad was bound, so on false the caller must supply other content.
        videoPlaying = false;
        if (model == null) {
            return false;
        }
        String slotId = getVideoEndFeedSlotId();
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效
            // needClose and the close views are passed through, while bindVideoEndDetailAd always
            // passes false and nulls for them.
            BindAdViewUtil.bindVideoLayoutAd(
                    AdPlot.VIDEO_END_FEED, model, layout, needClose, closeLayout, closeTextView,
                    (TTFeedOb) model.getAdData(), slotId, videoPlayForwarder, from, activity);
            return true;
        }
        return false;
    }

    public void bindVideoEndDetailAd(final VideoItemModel model,
                                     final AdVideoLayout layout,
                                     final String from,
                                     final Activity activity) {
        videoPlaying = false;
        if (model == null) {
            return;
        }
        // Like bindVideoEndFeedAd it only binds data already on the model, but it returns nothing,
        // so an invalid ad leaves the layout untouched with no signal to the caller.
        String slotId = getVideoEndDetailSlotId();
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效
            BindAdViewUtil.bindVideoLayoutAd(
                    AdPlot.VIDEO_END_DETAIL, model, layout, false, null, null,
                    (TTFeedOb) model.getAdData(), slotId, videoPlayForwarder, from, activity);
        }
    }


    public void bindSmallVideoContentAd(VideoItemModel model, AdContentLayout layout, String from, OnContentAdActionListener listener) {
        // onAdFailed is the only failure signal here: it fires for a null model and for missing or
        // invalid ad data, and no request or report is made in either case.
        if (model == null) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        String slotId = getSmallVideoContentSlotId();
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效
            BindAdViewUtil.bindContentAd(model, layout, (TTFeedOb) model.getAdData(), slotId, from, listener);
        } else {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    /**
     * Only binds ad data already on the model; the boolean tells the caller whether anything was
     * bound, false for a null model or missing or invalid data.
     */
    public boolean bindVideoStripeAd(final VideoItemModel model, final FeedStripeAdView view, final String from) {
        videoPlaying = false;
        if (model == null) {
            return false;
        }
        String slotId = getVideoStripeSlotId();
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效
            BindAdViewUtil.bindStripeAd(model, view, (TTFeedOb) model.getAdData(), slotId, from);
            return true;
        }
        return false;
    }

    /**
     * 展示启⻜页开屏⼴告, 超时⾃动跳过
     *
     */
    public void showSplashAd(String fromEx, ISplashAdLayout iSplashAdLayout, OnSplashAdListener onSplashAdListener) {
        // Splash can run before any other ad code, so the SDK is initialized here on demand; if
        // that fails ttObNative stays null and the listener gets onAdFailed.
        if (ttObNative == null) {
            initSdkIfNeeded(false);
        }
        if (ttObNative == null || iSplashAdLayout == null) {
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdFailed();
            }
            return;
        }

        final String slotId = getSplashSlotId();
        if (TextUtils.isEmpty(slotId)) {
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdFailed();
            }
            return;
        }
        // The fallback timer and the SDK callbacks race through this shared flag. Whichever SDK
        // callback arrives first clears the timer, so it cannot also fire. If the SDK stays silent
        // for 6000 ms the timer sets splashTimeout and reports failure, and every later SDK
        // callback returns at its first line.
        splashTimeout = false;
        final WeakHandler handler = new WeakHandler();
        handler.postDelayed(() -> {
            DLog.debug("AdManager", "Pangolin onTimeout~timeoutHandler ");
            splashTimeout = true;
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdFailed();
            }
        }, 6000L);
        iSplashAdLayout.setAdFrom(2);

        // Read once before the request; the layout's own countdown later runs for this many
        // seconds instead of the SDK's.
        final int playSeconds = AdManager2.getInstance().getSplashAdPlaySeconds();// 开屏广告展示时⻓

        // Installed before loading so that tapping skip while the ad is still loading already
        // reaches onAdSkip.
        iSplashAdLayout.getSkipView().setOnClickListener(v -> {
            if (onSplashAdListener != null) {
                onSplashAdListener.onAdSkip();
            }
        });

        // Requests deep-link support and the image size given here; slotId has already been
        // checked as non-empty.
        TTObSlot ttObSlot = new TTObSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1242, 1863)
                .build();

        // The request report is sent before loadSplashOb, so each request is counted even when the
        // SDK throws no callback.
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setSlotId(slotId));
        ttObNative.loadSplashOb(ttObSlot, new TTObNative.SplashObListener() {
            @Override
            public void onError(int i, String s) {
                // Returning here prevents a second onAdFailed after the fallback timer already
                // reported failure.
                if (splashTimeout) return;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                DLog.debug("AdManager", "Pangolin onError msg = " + s);
                if (onSplashAdListener != null) {
                    onSplashAdListener.onAdFailed();
                }
                // A fromEx of "-99" is sent as null here and in the show report; any other value
                // goes out unchanged.
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFromEx(TextUtils.equals(fromEx, "-99") ? null : fromEx)
                        .setFrom("2").setSlotId(slotId).setErrorMsg(s));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance()
                        .setPosition(AdUtil.getPlotCode(AdPlot.SPLASH))
                        .setFrom("2").setType(null)
                        .setSlotId(slotId)
                        .setErrorMsg(s));
                // SDK errors also produce an SDK error report carrying the numeric error code as a
                // string.
                ReportUtil.reportAdSdkError(ReportInfo.newInstance()
                        .setFrom("2").setType("2").setSlotId(slotId).setErrorMsg(s).setCode(i + ""));
            }

            @Override
            public void onSplashObLoad(TTSplashOb ad) {
                if (splashTimeout) return;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                DLog.debug("AdManager", "Pangolin onSplashAdLoad ");
                // A null ad is handled like a failure: the listener gets onAdFailed and no loaded
                // report is sent.
                if (iSplashAdLayout == null || ad == null) {
                    if (onSplashAdListener != null) {
                        onSplashAdListener.onAdFailed();
                    }
                    return;
                }
                ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("2").setType(null)
                        .setPosition(AdUtil.getPlotCode(AdPlot.SPLASH)).setSlotId(slotId));

                View splashView = ad.getSplashView();
                iSplashAdLayout.addAdView(splashView);
                // The SDK countdown is switched off so the layout controls timing: its countdown
                // of playSeconds ends in onAdTimeOver, and its own skip ends in onAdSkip.
                ad.setNotAllowSdkCountdown();
                iSplashAdLayout.setCountdown(playSeconds);
                iSplashAdLayout.setTipsVisibility(View.GONE);
                iSplashAdLayout.setOnCountdownListener(new SplashAdLayout.OnCountdownListener() {
                    @Override
                    public void onCountdownFinish() {
                        if (onSplashAdListener != null) {
                            onSplashAdListener.onAdTimeOver();
                        }
                    }

                    @Override
                    public void onSkip() {
                        if (onSplashAdListener != null) {
                            onSplashAdListener.onAdSkip();
                        }
                    }
                });

                ad.setSplashInteractionListener(new TTSplashOb.ObInteractionListener() {
                    @Override
                    public void onObClicked(View view, int index) {
                        DLog.debug("AdManager", "Pangolin onAdClicked ");
                        if (iSplashAdLayout != null) {
                            // The click is forwarded to the listener 500 ms later through the
                            // layout's postDelayed, while the click report is sent at once.
                            iSplashAdLayout.postDelayed(() -> {
                                if (onSplashAdListener != null) {
                                    onSplashAdListener.onAdClick();
                                }
                            }, 500);

                        }
                        ReportUtil.reportAdClick(ReportInfo.newInstance()
                                .setPosition(AdUtil.getPlotCode(AdPlot.SPLASH))
                                .setFrom("2").setSlotId(slotId));
                    }

                    @Override
                    public void onObShow(View view, int index) {
                        DLog.debug("AdManager", "Pangolin onAdShow ");
                        if (onSplashAdListener != null) {
                            onSplashAdListener.onAdShow();
                        }
                        ReportUtil.reportAdShow(ReportInfo.newInstance()
                                .setPosition(AdUtil.getPlotCode(AdPlot.SPLASH))
                                .setFrom("2")
                                .setSlotId(slotId).setFromEx(TextUtils.equals(fromEx, "-99") ? null : fromEx));
                    }

                    @Override
                    public void onObSkip() {
                        DLog.debug("AdManager", "Pangolin onAdSkip ");
                        if (onSplashAdListener != null) {
                            onSplashAdListener.onAdSkip();
                        }
                    }

                    @Override
                    public void onObTimeOver() {
                        DLog.debug("AdManager", "Pangolin onAdTimeOver ");
                        if (onSplashAdListener != null) {
                            onSplashAdListener.onAdTimeOver();
                        }
                    }
                });
            }

            @Override
            public void onTimeout() {
                if (splashTimeout) return;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                DLog.debug("AdManager", "Pangolin onTimeout ");
                if (onSplashAdListener != null) {
                    onSplashAdListener.onAdFailed();
                }
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFromEx(TextUtils.equals(fromEx, "-99") ? null : fromEx)
                        .setFrom("2").setSlotId(slotId).setErrorMsg("getSplashTimeOut"));
                ReportUtil.reportAdLoadFailed(ReportInfo.newInstance()
                        .setPosition(AdUtil.getPlotCode(AdPlot.SPLASH))
                        .setFrom("2").setType(null)
                        .setSlotId(slotId)
                        .setErrorMsg("getSplashTimeOut"));
            }
        }, SPLASH_TIMEOUT);
    }

    /**
     * 激励视频广告
     * @param callerTag 区分激励视频调用方
     */
    public void loadAndShowRewardAd(String slotId,
                                    AdPlot adPlot,
                                    AdListModel2 adListModel,
                                    Activity activity,
                                    String callerTag,
                                    OnRewardAdListener onRewardAdListener) {
        // Shared with showRewardVideo's callbacks; it is reset at each new request so a previous
        // ad's verification cannot carry over into this one's onAdClose.
        rewardVerified = false;
        DLog.debug(TAG, "bindRewardAd adPlot = " + adPlot);
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
        // adListModel is dereferenced here, so it must be non-null; the loader receives whether
        // getAdOrientation() equals 0.
        RewardAdLoader.getInstance().loadRewardAd(slotId, ttObNative, adPlot, adListModel.getAdOrientation() == 0, ttRewardVideoOb -> {
            if (ttRewardVideoOb == null) {
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdLoadError();
                }
                return;
            }
            // The ad is shown only after ReAdManager's task check succeeds; on failure the caller
            // gets onAdClose(false) and the loaded ad is never shown.
            ReAdManager.getInstance().checkRewardTask(2, adPlot, callerTag, ttRewardVideoOb, activity, new ReAdManager.OnTaskResultListener() {
                @Override
                public void onSuccess() {
                    showRewardVideo(slotId, adPlot, adListModel, activity, ttRewardVideoOb, onRewardAdListener);
                }

                @Override
                public void onFail() {
                    if (onRewardAdListener != null) {
                        onRewardAdListener.onAdClose(false);
                    }
                }
            });
        });
    }

    /**
     * Registers the interaction callbacks before calling showRewardVideoOb, so the first show
     * event is not missed.
     */
    private void showRewardVideo(String slotId,
                                 AdPlot adPlot,
                                 AdListModel2 adListModel,
                                 Activity activity,
                                 TTRewardVideoOb ttRewardVideoOb,
                                 OnRewardAdListener onRewardAdListener) {
        // 激励视频广告
        ttRewardVideoOb.setRewardObInteractionListener(new TTRewardVideoOb.RewardObInteractionListener() {
            @Override
            public void onObShow() {
                DLog.debug(TAG, "reward ad onObShow ");
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdShow();
                }
                ReportUtil.reportAdShow(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(adPlot)).setFrom("2").setSlotId(slotId));
            }

            @Override
            public void onObVideoBarClick() {
            }

            @Override
            public void onObClose() {
                DLog.debug(TAG, "reward ad onObClose ");
                // ReAdManager is told about the close before the caller, which then receives
                // whatever rewardVerified holds; if onRewardVerify has not run by now the caller
                // sees false.
                ReAdManager.getInstance().onRewardAdClose(2, adListModel);
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdClose(rewardVerified);
                }
            }

            @Override
            public void onVideoComplete() {
                DLog.debug(TAG, "reward ad onVideoComplete ");
                if (onRewardAdListener != null) {
                    onRewardAdListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                DLog.debug(TAG, "reward ad onVideoError ");
                if (onRewardAdListener != null) {
                    onRewardAdListener.onAdVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                DLog.debug(TAG, "reward ad onRewardVerify rewardVerify = " + rewardVerify);
                // The only place in this flow that sets the flag onAdClose reports; the reward
                // amount and name are logged nowhere and dropped.
                rewardVerified = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                DLog.debug(TAG, "reward ad onSkippedVideo ");
            }
        });
        ttRewardVideoOb.showRewardVideoOb(activity);
    }

    /**
     * 加载激励视频
     */
    public void loadRewardAd(String slotId, AdPlot adPlot, OnLoadRewardAdListener onLoadRewardAdListener) {
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
        // Loads without showing and hands the ad to the caller, who later passes it to
        // showRewardVideoWithListener; the loader always receives true here.
        RewardAdLoader.getInstance().loadRewardAd(slotId, ttObNative, adPlot, true, ttRewardVideoOb -> {
            if (ttRewardVideoOb == null) {
                DLog.debug(TAG, "reward ad onAdLoadError ");
                if (onLoadRewardAdListener != null) {
                    onLoadRewardAdListener.onAdLoadError();
                }
                return;
            }
            // The loaded report is sent only on success; a null result produces no report of its
            // own from this method.
            ReportUtil.reportAdLoaded(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
            DLog.debug(TAG, "reward ad success ");
            if (onLoadRewardAdListener != null) {
                onLoadRewardAdListener.onAdLoaded(ttRewardVideoOb);
            }
        });
    }

    /**
     * 展示激励视频
     */
    public void showRewardVideoWithListener(Activity activity,
                                            AdPlot adPlot,
                                            TTRewardVideoOb ttRewardVideoOb,
                                            TTRewardVideoOb.RewardObInteractionListener rewardObInteractionListener) {
        // Wraps the caller's listener: every event is logged and forwarded, and only onObShow also
        // sends a report, one that carries no slot id.
        if (ttRewardVideoOb == null) {
            return;
        }
        ttRewardVideoOb.setRewardObInteractionListener(new TTRewardVideoOb.RewardObInteractionListener() {
            @Override
            public void onObShow() {
                DLog.debug(TAG, "reward ad onObShow ");
                ReportUtil.reportAdShow(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(adPlot)).setFrom("2"));
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onObShow();
                }
            }

            @Override
            public void onObVideoBarClick() {
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onObVideoBarClick();
                }
            }

            @Override
            public void onObClose() {
                DLog.debug(TAG, "reward ad onObClose ");
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onObClose();
                }
            }

            @Override
            public void onVideoComplete() {
                DLog.debug(TAG, "reward ad onVideoComplete ");
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                DLog.debug(TAG, "reward ad onVideoError ");
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                DLog.debug(TAG, "reward ad onRewardVerify rewardVerify = " + rewardVerify);
                // Writes the shared flag but, unlike loadAndShowRewardAd, this path does not reset
                // it first; the caller gets the value directly through its own onRewardVerify.
                rewardVerified = rewardVerify;
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                }
            }

            @Override
            public void onSkippedVideo() {
                DLog.debug(TAG, "reward ad onSkippedVideo ");
                if (rewardObInteractionListener != null) {
                    rewardObInteractionListener.onSkippedVideo();
                }
            }
        });
        ttRewardVideoOb.showRewardVideoOb(activity);
    }

    public void bindPersonalAd(final IAdView iAdView) {
        final String slotId = getPersonalSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL)).setSlotId(slotId));
        // The view is dereferenced inside the callback, so iAdView must be non-null; it is made
        // visible before binding on success and hidden on failure.
        TTFeedObLoader.getInstance().loadFeedAd(slotId, ttObNative, AdPlot.PERSONAL, false, (adPlot, ttFeedOb) -> {
            if (adPlot == AdPlot.PERSONAL && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                iAdView.setVisibility(View.VISIBLE);
                BindAdViewUtil.bindAdView(iAdView, ttFeedOb, slotId);
            } else {
                iAdView.setVisibility(View.GONE);
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        });
    }

    /**
     * 绑定清理广告
     */
    public void bindCleanAd(AdItemModel2 adItemModel, AdPlot adPlot, final IAdView iAdView, final OnCleanAdListener listener) {
        // adItemModel must be non-null because its slot id is read immediately; no empty-slot or
        // init check precedes the request.
        final String slotId = adItemModel.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
        TTFeedObLoader.getInstance().loadFeedAd(slotId, ttObNative, adPlot, false, (adPlot1, ttFeedOb) -> {
            // The listener hears onAdLoaded before the view is bound, and onAdFailed before the
            // failure report.
            if (adPlot1 == adPlot && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                BindAdViewUtil.bindAdViewWithPlot(iAdView, ttFeedOb, slotId, adPlot);
            } else {
                if (listener != null) {
                    listener.onAdFailed();
                }
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(AdUtil.getPlotCode(adPlot))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        });
    }

    /**
     * 绑定天气广告
     */
    public void bindWeatherAd(AdItemModel2 adItemModel, AdPlot adPlot, IWeatherAdView weatherAdView, int pageIndex, OnLoadAdListener loadAdListener) {
        final String slotId = adItemModel.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
       TTFeedObLoader.getInstance().loadFeedAd(slotId, ttObNative, adPlot, false, (adPlot1, ttFeedOb) -> {
            if (adPlot1 == adPlot && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                if (loadAdListener != null) {
                    loadAdListener.onAdLoadSuccess(adPlot, pageIndex);
                }
                // Push-style views animate in while all other views are simply made visible; the
                // show time is recorded just before binding.
                if (weatherAdView instanceof WeatherPushAdView) {
                    weatherAdView.showAdWithAnima(true);
                } else {
                    weatherAdView.setVisibility(View.VISIBLE);
                }
                weatherAdView.setAdShowTime(System.currentTimeMillis());
                BindAdViewUtil.bindWeatherAdView(weatherAdView, ttFeedOb, slotId, adPlot);
            } else {
                if (loadAdListener != null) {
                    loadAdListener.onAdLoadFailed(adPlot, pageIndex);
                }
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(AdUtil.getPlotCode(adPlot))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        });
    }

    /**
     * 绑定信息流广告
     */
    public void bindFeedAd(AdItemModel2 adItemModel, AdPlot adPlot, IAdView adView, int pageIndex, OnLoadAdListener loadAdListener) {
        final String slotId = adItemModel.getAdSlotId();
        ReportUtil.reportAdRequest(ReportInfo.newInstance().setFrom("2").setType(null)
                .setPosition(AdUtil.getPlotCode(adPlot)).setSlotId(slotId));
        // Same flow as bindWeatherAd except the view is bound through bindAdViewWithTag.
        TTFeedObLoader.getInstance().loadFeedAd(slotId, ttObNative, adPlot, false, (adPlot1, ttFeedOb) -> {
            if (adPlot1 == adPlot && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                if (loadAdListener != null) {
                    loadAdListener.onAdLoadSuccess(adPlot, pageIndex);
                }
                if (adView instanceof WeatherPushAdView) {
                    adView.showAdWithAnima(true);
                } else {
                    adView.setVisibility(View.VISIBLE);
                }
                adView.setAdShowTime(System.currentTimeMillis());
                BindAdViewUtil.bindAdViewWithTag(adView, ttFeedOb, slotId, adPlot);
            } else {
                if (loadAdListener != null) {
                    loadAdListener.onAdLoadFailed(adPlot, pageIndex);
                }
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(AdUtil.getPlotCode(adPlot))
                        .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action"));
            }
        });
    }

    public void bindWeatherNewsAd(AdPlot adPlot,
                                  NewsItemModel newsItemModel,
                                  IWeatherLargeImageAdView weatherLargeImageAdView,
                                  final OnAdActionListener listener,
                                  final String from) {
        // Uses the video feed slot id; newsItemModel is read before any null check, so it must be
        // non-null.
        final String slotId = getVideoFeedSlotId();
        TTNativeOb ttNativeOb = (newsItemModel.getAdData() == null || !(newsItemModel.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) newsItemModel.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效直接将数据绑定在newsItemModel上
            BindAdViewUtil.bindWeatherLargeImageNewsAd(newsItemModel, weatherLargeImageAdView, null, (TTFeedOb) newsItemModel.getAdData(), slotId, videoPlayForwarder, from);
        } else {
            if (TextUtils.isEmpty(slotId) || !sdkInitialized) {
                AdUtil.bindNewsFeedExchangeView(listener, weatherLargeImageAdView, newsItemModel, 2, from, AdPlot.WEATHER_NEWS_FEED);
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2").setPosition(AdUtil.getPlotCode(adPlot))
                        .setSlotId(slotId).setErrorMsg(buildErrorMsg(true))
                        .setItemPosition(String.valueOf(newsItemModel.getAdItemPosition()))
                        .setFromEx(from)
                        .setBrush(String.valueOf(newsItemModel != null ? newsItemModel.getAdBrush() : null)));
            } else {
                TTFeedObLoader.getInstance().loadWeatherNewsFeedAd(slotId, ttObNative, new PangolinAdLoader.OnPreLoadListener() {

                    @Override
                    public void onPreLoaded(AdPlot plot, TTFeedOb ttFeedOb) {
                        // The loader's result is accepted only when it reports the VIDEO_FEED plot
                        // with a valid image; otherwise the exchange view from AdUtil fills the
                        // slot and a failure is reported under the caller's adPlot.
                        if (plot == AdPlot.VIDEO_FEED && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                            // 信息流广告数据有效直接将数据绑定在newsItemModel上
                            BindAdViewUtil.bindWeatherLargeImageNewsAd(newsItemModel, weatherLargeImageAdView, null, ttFeedOb, slotId, videoPlayForwarder, from);
                        } else {
                            AdUtil.bindNewsFeedExchangeView(listener, weatherLargeImageAdView, newsItemModel, 2, from, AdPlot.WEATHER_NEWS_FEED);
                            ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                                    .setPosition(AdUtil.getPlotCode(adPlot))
                                    .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action")
                                    .setItemPosition(String.valueOf(newsItemModel.getAdItemPosition()))
                                    .setFromEx(from)
                                    .setBrush(String.valueOf(newsItemModel != null ? newsItemModel.getAdBrush() : null)));
                        }
                    }
                });
            }
        }
    }

    public void bindCoinAd(AdPlot adPlot, VideoItemModel model, AdCoinDialogLayout layout, final String from) {
        if (model == null) {
            return;
        }
        // The slot is looked up from the given plot, not from a fixed getter, so each coin plot
        // can use its own slot.
        final String slotId = AdManager2.getInstance().getSlotIdFromList(adPlot, 2);
        TTNativeOb ttNativeOb = (model.getAdData() == null || !(model.getAdData() instanceof TTFeedOb)) ? null : (TTNativeOb) model.getAdData();
        if (ttNativeOb != null && AdUtil.hasValidImage(ttNativeOb)) { // 信息流广告数据有效直接将数据绑定在VideoItemModel上
            BindAdViewUtil.bindCoinDialogAd(adPlot, model, layout, (TTFeedOb) model.getAdData(), slotId, videoPlayForwarder, from);
        } else {
            // With no slot or SDK only a report is sent and the layout gets no fallback, whereas a
            // failed load below does get AdUtil.bindCoinDialogAd.
            if (TextUtils.isEmpty(slotId) || !sdkInitialized) {
                ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                        .setPosition(AdUtil.getPlotCode(adPlot))
                        .setSlotId(slotId).setErrorMsg(buildErrorMsg(true))
                        .setItemPosition(String.valueOf(model.getAdItemPosition()))
                        .setFromEx(from));
            } else {
                TTFeedObLoader.getInstance().loadCoinAd(adPlot, slotId, ttObNative, (adPlot1, ttFeedOb) -> {
                    if (adPlot1 == adPlot && AdUtil.hasValidImage((TTNativeOb) ttFeedOb)) {
                        BindAdViewUtil.bindCoinDialogAd(adPlot1, model, layout, ttFeedOb, slotId, videoPlayForwarder, from);
                    } else {
                        AdUtil.bindCoinDialogAd(adPlot, layout, model, 2, from);
                        ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                                .setPosition(AdUtil.getPlotCode(adPlot))
                                .setSlotId(slotId).setErrorMsg("ttFeedAd is null or not valid with action")
                                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                                .setFromEx(from));
                    }
                });
            }
        }
    }

    /**
     * Returns a cached ad for the plot or null, reporting each null. The SDK is initialized on
     * demand. Plots without a case here, and any call while the SDK is still down, leave slotId
     * null, so they are reported with the missing-slot message rather than the empty-cache one.
     */
    public TTFeedOb getCachedFeedOb(AdPlot adPlot, String itemPosition, int from) {
        if (!sdkInitialized) { // 若首页未初始化，直接进入内部初始化
            initSdkIfNeeded(false);
        }
        TTFeedOb ttFeedOb = null;
        String slotId = null;
        if (sdkInitialized) {
            switch (adPlot) {
                case COIN_ALL:
                    slotId = getCoinSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedCoinAd(adPlot, slotId, ttObNative);
                    break;
                case VIDEO_FEED:
                    slotId = getVideoFeedSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedVideoFeedAd(slotId, ttObNative);
                    break;
                case VIDEO_DETAIL:
                    slotId = getVideoDetailSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedVideoDetailAd(slotId, ttObNative);
                    break;
                case VIDEO_END_FEED:
                    slotId = getVideoEndFeedSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedVideoEndFeedAd(slotId, ttObNative);
                    break;
                case VIDEO_END_DETAIL:
                    slotId = getVideoEndDetailSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedVideoEndDetailAd(slotId, ttObNative);
                    break;
                case SMALL_VIDEO_FEED:
                    slotId = getSmallVideoFeedSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedSmallVideoFeedAd(slotId, ttObNative);
                    break;
                case SMALL_VIDEO_DETAIL:
                    slotId = getSmallVideoDetailSlotId();
                    ttFeedOb = DrawFeedAdLoader.getInstance().getCachedDrawFeedAd(slotId, ttObNative);
                    break;
                case SMALL_VIDEO_CONTENT:
                    slotId = getSmallVideoContentSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedSmallVideoContentAd(slotId, ttObNative);
                    break;
                case VIDEO_STRIPE:
                    slotId = getVideoStripeSlotId();
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedVideoStripeAd(slotId, ttObNative);
                    break;
                case WEATHER_NEWS_FEED:
                    slotId = WeatherAdManager.getInstance().getAdSlotId(AdPlot.WEATHER_NEWS_FEED, 2);
                    ttFeedOb = TTFeedObLoader.getInstance().getCachedWeatherNewsFeedAd(adPlot, slotId, ttObNative);
                    break;
            }
        }
        // getFromEx must not return null, because equals is called on its result. "-99"
        // becomes null, and VIDEO_FEED always reports a null fromEx whatever the source.
        String fromEx = AdUtil.getFromEx(from);
        if (fromEx.equals("-99")) {
            fromEx = null;
        }
        if (adPlot == AdPlot.VIDEO_FEED) {
            fromEx = null;
        }
        // Checked before the cache result, so a plot without a slot always reports the
        // missing-slot message. Example: PERSONAL has no case above, slotId stays null, and null
        // is returned with buildErrorMsg(true).
        if (TextUtils.isEmpty(slotId)) {
            ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                    .setPosition(AdUtil.getPlotCode(adPlot))
                    .setSlotId(slotId).setErrorMsg(buildErrorMsg(true))
                    .setItemPosition(itemPosition)
                    .setFromEx(fromEx));
            return null;
        }
        // A non-null cached ad is returned without the image validity check the binders apply
        // afterwards.
        if (ttFeedOb != null) {
            return ttFeedOb;
        } else {
            ReportUtil.reportAdFailure(ReportInfo.newInstance().setFrom("2")
                    .setPosition(AdUtil.getPlotCode(adPlot))
                    .setSlotId(slotId).setErrorMsg(buildErrorMsg(false))
                    .setItemPosition(itemPosition)
                    .setFromEx(fromEx));
            return null;
        }
    }

    /**
     * Both loaders are prepared for every plot before the switch; plots without a case, such as
     * SPLASH, get only that preparation. Example: two quick VIDEO_FEED calls start one preload,
     * because the second finds videoFeedLoading still true until the first callback clears it.
     */
    public void loadAdForPlot(AdPlot adPlot) {
        // Unlike getCachedFeedOb this method never initializes the SDK and simply does nothing
        // before it is up; slot ids are not checked for emptiness.
        if (!sdkInitialized) return;
        TTFeedObLoader.getInstance().prepare(adPlot);
        DrawFeedAdLoader.getInstance().prepare(adPlot);
        switch (adPlot) {
            case VIDEO_FEED:
                if (!videoFeedLoading) {
                    videoFeedLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoFeedAd(getVideoFeedSlotId(), ttObNative, (adPlot1, ttFeedOb) -> videoFeedLoading = false);
                }
                break;
            case VIDEO_END_FEED:
                if (!videoEndFeedLoading) {
                    videoEndFeedLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoEndFeedAd(getVideoEndFeedSlotId(), ttObNative, (adPlot1, ttFeedOb) -> videoEndFeedLoading = false);
                }
                break;
            case VIDEO_STRIPE:
                if (!videoStripeLoading) {
                    videoStripeLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoStripeAd(getVideoStripeSlotId(), ttObNative, (adPlot1, ttFeedOb) -> videoStripeLoading = false);
                }
                break;
            case VIDEO_END_DETAIL:
                if (!videoEndDetailLoading) {
                    videoEndDetailLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoEndDetailAd(getVideoEndDetailSlotId(), ttObNative, (adPlot1, ttFeedOb) -> videoEndDetailLoading = false);
                }
                break;
            case VIDEO_DETAIL:
                if (!videoDetailLoading) {
                    videoDetailLoading = true;
                    TTFeedObLoader.getInstance().preloadVideoDetailAd(getVideoDetailSlotId(), ttObNative, (adPlot1, ttFeedOb) -> videoDetailLoading = false);
                }
                break;
            case SMALL_VIDEO_FEED:
                if (!smallVideoFeedLoading) {
                    smallVideoFeedLoading = true;
                    TTFeedObLoader.getInstance().preloadSmallVideoFeedAd(getSmallVideoFeedSlotId(), ttObNative, (adPlot1, ttFeedOb) -> smallVideoFeedLoading = false);
                }
                break;
            case SMALL_VIDEO_DETAIL:
                if (!smallVideoDetailLoading) {
                    smallVideoDetailLoading = true;
                    DrawFeedAdLoader.getInstance().preloadDrawFeedAd(getSmallVideoDetailSlotId(), ttObNative, (adPlot1, ttFeedOb) -> smallVideoDetailLoading = false);
                }
                break;
            case SMALL_VIDEO_CONTENT:
                if (!smallVideoContentLoading) {
                    smallVideoContentLoading = true;
                    TTFeedObLoader.getInstance().preloadSmallVideoContentAd(getSmallVideoContentSlotId(), ttObNative, (adPlot1, ttFeedOb) -> smallVideoContentLoading = false);
                }
                break;
        }
    }
    /**
     * 预缓存资源，目前只缓存图片
     * @param adPlot 广告位
     */
    public void prefetchCoverImage(AdPlot adPlot) {
        // Only the end-feed and end-detail plots yield an ad; for any other plot, an empty slot or
        // an empty cache nothing is prefetched.
        TTFeedOb ttFeedOb = getCachedEndAd(adPlot);
        if (ttFeedOb == null) {
            return;
        }
        String imgUrl = BindAdViewUtil.getImageUrl2(ttFeedOb);
        // Asks the image pipeline for a full fetch of the cover image so it is ready when the end
        // ad is bound.
        LoadImageUtil.prefetchImage(LoadImageUtil.getImageUri(imgUrl), ScreenUtil.dp2px(0), ImageRequest.RequestLevel.FULL_FETCH);
    }

    /**
     * 获取缓存落地页广告
     */
    private TTFeedOb getCachedEndAd(AdPlot adPlot) {
        // Reads the loader's cached end ad without a new request, only after confirming the plot's
        // slot is configured; plots other than the two end plots return null.
        TTFeedOb ttFeedOb = null;
        switch (adPlot) {
            case VIDEO_END_FEED:
                String slotIdEnd = getVideoEndFeedSlotId();
                if (TextUtils.isEmpty(slotIdEnd)) {
                    return null;
                }
                ttFeedOb = TTFeedObLoader.getInstance().peekVideoEndFeedAd();
                break;
            case VIDEO_END_DETAIL:
                String slotIdDetail = getVideoEndDetailSlotId();
                if (TextUtils.isEmpty(slotIdDetail)) {
                    return null;
                }
                ttFeedOb = TTFeedObLoader.getInstance().peekVideoEndDetailAd();
                break;
        }
        return ttFeedOb;
    }

    /**
     * Every slot getter asks AdManager2 for the plot's slot with the same constant 2; an empty or
     * null result means the plot is not configured and callers treat it as a failure.
     */
    private String getVideoFeedSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_FEED, 2);
    }

    private String getVideoDetailSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_DETAIL, 2);
    }

    private String getSmallVideoFeedSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.SMALL_VIDEO_FEED, 2);
    }

    private String getSmallVideoDetailSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.SMALL_VIDEO_DETAIL, 2);
    }

    private String getVideoEndFeedSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_END_FEED, 2);
    }

    private String getVideoEndDetailSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_END_DETAIL, 2);
    }

    private String getSmallVideoContentSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.SMALL_VIDEO_CONTENT, 2);
    }

    private String getSplashSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.SPLASH, 2);
    }

    private String getVideoStripeSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.VIDEO_STRIPE, 2);
    }

    private String getPersonalSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.PERSONAL, 2);
    }
    private String getCoinSlotId() {
        return AdManager2.getInstance().getSlotIdFromList(AdPlot.COIN_ALL, 2);
    }

    /**
     * 错误信息构建
     */
    private String buildErrorMsg(boolean isSlotIdNull) {
        // Appends the device API level so reports can be split by OS version. Example: on API 29
        // the missing-slot text is "slotId is null osVsersion:29"; the empty-cache text differs
        // only in its prefix.
        if (isSlotIdNull) {
            return "slotId is null osVsersion:" + Build.VERSION.SDK_INT;
        } else {
            return "cache is empty osVsersion:" + Build.VERSION.SDK_INT;
        }
    }

    /**
     * Stores one listener; videoPlayForwarder reads it at each event, so a later call replaces it
     * and null stops forwarding.
     */
    public void setVideoPlayListener(OnAdVideoPlayListener playListener) {
        this.videoPlayListener = playListener;
    }

    /**
     * Reflects only events from ad views bound with videoPlayForwarder, and is forced to false
     * whenever a feed, end, stripe or list ad is bound.
     */
    public boolean isVideoPlaying() {
        return this.videoPlaying;
    }

    /**
     * 清空广告数据
     */
    public void clearAdCache(int platform) {
        // Clears both loaders for the given platform, covering feed and draw-feed caches alike.
        TTFeedObLoader.getInstance().clearCache(platform);
        DrawFeedAdLoader.getInstance().clearCache(platform);
    }

    /**
     * Passed to every binder that can play an ad video: each event updates videoPlaying first,
     * then goes to the external listener when one is set, so isVideoPlaying is already current
     * when the listener runs.
     */
    private OnAdVideoPlayListener videoPlayForwarder = new OnAdVideoPlayListener() {
        @Override
        public void onVideoPause() {
            videoPlaying = false;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPause();
            }
        }

        @Override
        public void onVideoStart() {
            videoPlaying = true;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoStart();
            }
        }

        @Override
        public void onVideoFinish() {
            videoPlaying = false;
            if (videoPlayListener != null) {
                videoPlayListener.onVideoFinish();
            }
        }
    };

}
