/*
 * Binds three kinds of ads from the dhcw SDK (float icon, button and native render) into host
 * containers, and serves their reward videos through PangolinAdManager instead. Each bind method
 * checks the current product, looks up a slot id from AdManager2 with list key 5, creates the SDK
 * ad and registers listeners. It then starts loading and reports a request. Click callbacks of
 * type 1 preload a Pangolin reward video, which is kept in a one-element array; type 2 plays the
 * stored video and forwards its events back to the SDK ad. Bound ads are kept per plot in
 * adsByPlot so destroyAd2 can release them later.
 */
package com.selvirel.video.qkdbase.ad.bxm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dhcw.sdk.BDAdvanceBaseAppNative;
import com.dhcw.sdk.BDAdvanceButtonAd;
import com.dhcw.sdk.BDAdvanceButtonListener;
import com.dhcw.sdk.BDAdvanceFeedItem;
import com.dhcw.sdk.BDAdvanceFloatIconAd;
import com.dhcw.sdk.BDAdvanceFloatIconListener;
import com.dhcw.sdk.BDAdvanceNativeRenderAd;
import com.dhcw.sdk.BDAdvanceNativeRenderItem;
import com.dhcw.sdk.BDAdvanceNativeRenderListener;
import com.dhcw.sdk.BDAppNativeOnClickListener;
import com.dhcw.sdk.manager.BDAdvanceConfig;
import com.dhcw.sdk.manager.BDManager;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.sdk.AppKeyConstants;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadRewardAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.widget.TaskBxmAdView;
import com.ttshell.sdk.api.TTRewardVideoOb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import statistic.report.ReportUtil;

/**
 * Singleton reached only through getInstance; the constructor is implicit, so other code could
 * still create separate instances with their own adsByPlot.
 */
public class BxmAdManager {

    public static final String TAG = "bxmAdManager";

    /**
     * Holds one ad per plot; binding the same plot again replaces the earlier entry without
     * destroying it. Float and button ads are stored at bind time, native ads only after their
     * first item loads. Plain HashMap with no locking, so callers should keep all access on one
     * thread.
     */
    private Map<AdPlot, BDAdvanceBaseAppNative> adsByPlot = new HashMap<>();

    /**
     * Lazy holder idiom: the JVM creates INSTANCE on the first access to Holder, which makes
     * creation thread-safe without locking.
     */
    public static BxmAdManager getInstance() {
        return BxmAdManager.Holder.INSTANCE;
    }

    private static class Holder {
        private static BxmAdManager INSTANCE = new BxmAdManager();
    }

    /**
     * Does nothing for products outside isSupportedApp, so the SDK stays uninitialised there and
     * bind calls bail out on the same check.
     */
    public void initSdk(boolean isDebug) {
        if (!isSupportedApp()) {
            return;
        }
        // The app name comes from the host's string resource, and the debug flag is passed
        // straight through.
        BDAdvanceConfig.getInstance().setAppName(StringUtils.getString(R.string.app_name))
                .setDebug(isDebug)
                .enableAudit(false);
        // Initialises with the application context from ContextUtil, so no Activity is held by the
        // SDK manager.
        BDManager.getStance().init(ContextUtil.getContext(), "");
    }

    /**
     * 开通的 App, 其它 App 不显示
     */
    private boolean isSupportedApp() {
        // Three products enable these ads; any other value of currentProduct, including products
        // added later, falls to default and returns false.
        switch (AppKeyConstants.currentProduct) {
            case QCWEATHER:
            case TQSXC:
            case RHJS:
                return true;
            default:
                return false;
        }
    }

    /**
     * 绑定浮屏广告
     */
    public void bindFloatAd(Activity activity, AdPlot plot, ViewGroup adContainer) {
        // On unsupported products the container is hidden so no empty space is left; this is the
        // only early exit that changes the view.
        if (!isSupportedApp()) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            return;
        }
        // A null or finishing activity, or a null container, ends the call silently with no
        // report.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (adContainer == null) {
            return;
        }

        // 根据 plot 查找 slotId
        String slotId = AdManager2.getInstance().getSlotIdFromList(plot, 5);
        // No slot configured for this plot under key 5 means no ad is created and nothing is
        // reported.
        if (TextUtils.isEmpty(slotId)) {
            return;
        }

        // 创建广告
        BDAdvanceFloatIconAd floatIconAd = new BDAdvanceFloatIconAd(activity, adContainer, slotId);
        // Logs with a literal tag equal to TAG.
        DLog.debug("bxmAdManager", "bindFloatAd, " + plot + ", slotId = " + slotId);

        // Re-creates the map if it is null; the field is never set to null in this class, so this
        // only guards against outside changes.
        if (adsByPlot == null) {
            adsByPlot = new HashMap<>();
        }
        // Stored before loading starts, so destroyAd2 can release the ad even if it never shows.
        adsByPlot.put(plot, floatIconAd);

        // 注册广告事件
        floatIconAd.setBdAdvanceFloatIconListener(new BDAdvanceFloatIconListener() {
            // The container is shown only once the SDK reports a show; a failure hides it again in
            // onAdFailed.
            @Override
            public void onAdShow() {
                DLog.debug(TAG, "bindFloatAd, " + plot + ", onAdShow");
                adContainer.setVisibility(View.VISIBLE);

                ReportInfo reportInfo = ReportInfo.newInstance()
                        .setPosition(AdUtil.getPlotCode(plot))
                        .setFrom("6")
                        .setSlotId(slotId);
                ReportUtil.reportAdShow(reportInfo);
            }

            @Override
            public void onAdClicked() {
                ReportInfo reportInfo = ReportInfo.newInstance()
                        .setPosition(AdUtil.getPlotCode(plot))
                        .setFrom("6")
                        .setSlotId(slotId);
                ReportUtil.reportAdClick(reportInfo);
            }

            @Override
            public void onAdFailed() {
                DLog.debug(TAG, "bindFloatAd, " + plot + ", onAdFailed");
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onActivityClosed() {

            }
        });

        // One-element array so the anonymous listeners below can share and update the loaded
        // reward video, because captured locals must be effectively final. Each bind call gets its
        // own array, so videos are never shared across plots or calls.
        TTRewardVideoOb[] obGap = new TTRewardVideoOb[1];

        floatIconAd.setBdAppNativeOnClickListener(new BDAppNativeOnClickListener() {
            @Override
            public void onClick(int type, String adCode) {
                DLog.debug(TAG,"bindFloatAd, " + plot + ", onClick\uFF0C type = " + type + ", adId =" + adCode);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Type 1 preloads and type 2 plays; any other type is ignored. If type 2 arrives
                // before a type 1 load has succeeded, obGap is still null and nothing plays.
                switch (type) {
                    case 1: {
                        // 手动预加载激励视频
                        BxmAdManager.loadRewardAd(plot, new OnLoadRewardAdListener() {
                            @Override
                            public void onAdLoaded(TTRewardVideoOb o) {
                                // Stores the Pangolin video before calling onADLoad, so a type 2
                                // click triggered by that notification finds it ready.
                                obGap[0] = (TTRewardVideoOb) o;
                                floatIconAd.onADLoad();
                            }

                            @Override
                            public void onAdLoadError() {
                                // A Pangolin load error is passed to the SDK ad as error code 0
                                // and leaves obGap unchanged.
                                floatIconAd.onError(0);
                            }
                        });
                    }
                    break;
                    case 2: {
                        // 我们自己控制打开激励视频广告
                        if (obGap[0] == null) {
                            // 激励视频预加载失败则不打开
                            break;
                        }
                        // The stored video object is reused on every later type 2 click; obGap is
                        // never cleared here.
                        BxmAdManager.showRewardAd(activity, plot, floatIconAd, obGap[0]);
                    }
                    break;
                }
            }

            @Override
            public void onActivityClosed() {
            }
        });

        // Listeners are registered before loadAd so no early callback is lost.
        floatIconAd.loadAd();

        // Request report is sent right after loadAd, whatever the load outcome; show and click
        // reports come later from the listeners.
        ReportInfo reportInfo = ReportInfo.newInstance()
                .setFrom("6")
                .setPosition(AdUtil.getPlotCode(plot))
                .setSlotId(slotId);
        ReportUtil.reportAdRequest(reportInfo);
    }

    /**
     * 绑定按钮代码位广告
     */
    public void bindButtonAd(Activity activity, AdPlot plot, ViewGroup adContainer, OnLoadAdListener listener) {
        // Unlike bindFloatAd, an unsupported product is reported to the listener as a failure with
        // key 5 and the container is left as it is.
        if (!isSupportedApp()) {
            if (listener != null) {
                listener.onAdLoadFailed(plot, 5);
            }
            return;
        }
        // These two exits return without calling the listener, so the caller gets neither success
        // nor failure.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (adContainer == null) {
            return;
        }

        // 根据plot查找 slotId
        String slotId = AdManager2.getInstance().getSlotIdFromList(plot, 5);
        // A missing slot id is reported as a load failure.
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdLoadFailed(plot, 5);
            }
            return;
        }

        DLog.debug(TAG, "bindButtonAd, " + plot + ", slotId = " + slotId);

        // A new button ad is created on every call; an earlier one for the same plot stays alive
        // but is no longer in the map.
        BDAdvanceButtonAd buttonAd = new BDAdvanceButtonAd(activity, adContainer, slotId);
        if (this.adsByPlot == null) {
            this.adsByPlot = new HashMap<>();
        }

        // Per-call holder for the preloaded reward video, shared by the click callbacks below; see
        // bindFloatAd.
        TTRewardVideoOb[] obGap = new TTRewardVideoOb[1];

        this.adsByPlot.put(plot, buttonAd);

        // 注册广告事件
        buttonAd.setBdAdvanceButtonListener(new BDAdvanceButtonListener() {
            // Success is sent to the listener when the ad shows, not when it loads, so callers
            // wait for the show callback.
            @Override
            public void onAdShow() {
                // If the SDK raises onAdShow more than once, the listener gets onAdLoadSuccess
                // each time.
                if (listener != null) {
                    listener.onAdLoadSuccess(plot, 5);
                }
                DLog.debug(TAG, "onAdShow, " + plot + ", slotId = " + slotId);
                adContainer.setVisibility(View.VISIBLE);

                ReportInfo reportInfo = ReportInfo.newInstance()
                        .setPosition(AdUtil.getPlotCode(plot))
                        .setFrom("6")
                        .setSlotId(slotId);
                ReportUtil.reportAdShow(reportInfo);
            }

            @Override
            public void onAdClicked() {
                DLog.debug(TAG, "onAdClicked, " + plot + ", slotId = " + slotId);

                ReportInfo reportInfo = ReportInfo.newInstance()
                        .setPosition(AdUtil.getPlotCode(plot))
                        .setFrom("6")
                        .setSlotId(slotId);
                ReportUtil.reportAdClick(reportInfo);
            }

            @Override
            public void onActivityClosed() {
            }

            // Failure only notifies the listener; the container's visibility is not touched here,
            // unlike the float ad.
            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onAdLoadFailed(plot, 5);
                }
            }
        });

        buttonAd.setBdAppNativeOnClickListener(new BDAppNativeOnClickListener() {
            @Override
            public void onClick(int type, String adCode) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Same preload-then-show contract as the float ad: type 1 loads into obGap and
                // type 2 plays only if obGap is set.
                switch (type) {
                    case 1: {
                        DLog.debug(TAG, "onClick  load pangolin ad, 111");
                        // 手动预加载激励视频
                        BxmAdManager.loadRewardAd(plot, new OnLoadRewardAdListener() {
                            @Override
                            public void onAdLoaded(TTRewardVideoOb o) {
                                obGap[0] = (TTRewardVideoOb) o;
                                // Tells the button ad that its reward video is ready.
                                buttonAd.onADLoad();
                            }

                            @Override
                            public void onAdLoadError() {
                                buttonAd.onError(0);
                            }
                        });
                    }
                    break;
                    case 2: {
                        DLog.debug(TAG, "onClick  show pangolin ad, 222");
                        // 我们自己控制打开激励视频广告
                        if (obGap[0] == null) {
                            // 激励视频预加载失败则不打开
                            break;
                        }
                        BxmAdManager.showRewardAd(activity, plot, buttonAd, obGap[0]);
                    }
                    break;
                }
            }

            @Override
            public void onActivityClosed() {
                // bxm 激励视频关闭
            }
        });

        // Listeners are in place before loading, then the request is reported.
        buttonAd.loadAd();

        ReportInfo reportInfo = ReportInfo.newInstance()
                .setFrom("6")
                .setPosition(AdUtil.getPlotCode(plot))
                .setSlotId(slotId);
        ReportUtil.reportAdRequest(reportInfo);
    }

    /**
     * 绑定Native广告代码
     */
    public void bindNativeAd(Activity activity, AdPlot plot, ViewGroup adContainer, OnLoadAdListener listener) {
        // Unsupported product or missing slot id is reported as a failure with key 5.
        if (!isSupportedApp()) {
            if (listener != null) {
                listener.onAdLoadFailed(plot, 5);
            }
            return;
        }
        // Unlike the other binds, there is no activity or container check, so the caller must pass
        // a live activity and a non-null container.
        String slotId = AdManager2.getInstance().getSlotIdFromList(plot, 5);
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onAdLoadFailed(plot, 5);
            }
            return;
        }

        // 创建广告 view
        TaskBxmAdView adView = new TaskBxmAdView(adContainer.getContext());
        // A new TaskBxmAdView is appended on each call, so binding twice into the same container
        // adds a second view.
        adContainer.addView(adView);

        // The render ad draws into the new adView, not directly into the container.
        BDAdvanceNativeRenderAd nativeAd = new BDAdvanceNativeRenderAd(activity, adView, slotId);
        nativeAd.setBdAdvanceNativeRenderListener(new BDAdvanceNativeRenderListener() {
            @Override
            public void onLoadAd(List<BDAdvanceNativeRenderItem> renderItems) {
                // renderItems is dereferenced here, before the try block below.
                DLog.debug(TAG, plot + "， bindNativeAd  onLoadAd " + renderItems.size());
                // Any Throwable in this block, from an empty list, a failed cast or a view call,
                // is only printed, and the listener then gets neither success nor failure.
                try {
                    // Only the first render item is used; any further items are ignored.
                    BDAdvanceNativeRenderItem nativeResponse = renderItems.get(0);
                    if (adsByPlot == null) {
                        adsByPlot = new HashMap<>();
                    }
                    // The render item is cast to the base type so it can be stored and later
                    // driven by showRewardAd; a ClassCastException is caught below.
                    adsByPlot.put(plot, (BDAdvanceBaseAppNative) nativeResponse);

                    adView.setTitle(nativeResponse.getTitle());
                    adView.setSubTitle(nativeResponse.getDescription());
                    // The detail text is fixed rather than taken from the ad data.
                    adView.setDetailText("立即领取");
                    adView.setVisibility(View.VISIBLE);

                    // Created per loaded item, so each native ad keeps its own reward video.
                    TTRewardVideoOb[] obGap = new TTRewardVideoOb[1];

                    List<View> adViewList = new ArrayList<>();
                    adViewList.add(adView);

                    // Unlike the button ad, success is sent once the item loads and the view is
                    // filled in, before any show callback.
                    if (listener != null) {
                        listener.onAdLoadSuccess(plot, 5);
                    }

                    // adView is both the container and the only clickable view, so a tap anywhere
                    // on it counts as an ad click.
                    nativeResponse.registerViewForInteraction(adView, adViewList,
                            new BDAdvanceNativeRenderListener.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view) {
                                    ReportInfo reportInfo = ReportInfo.newInstance()
                                            .setPosition(AdUtil.getPlotCode(plot))
                                            .setFrom("6")
                                            .setSlotId(slotId);
                                    ReportUtil.reportAdClick(reportInfo);
                                }

                                @Override
                                public void onAdShow() {
                                    DLog.debug(TAG, plot + "， bindNativeAd  onAdShow");
                                    ReportInfo reportInfo = ReportInfo.newInstance()
                                            .setPosition(AdUtil.getPlotCode(plot))
                                            .setFrom("6")
                                            .setSlotId(slotId);
                                    ReportUtil.reportAdShow(reportInfo);
                                }

                                @Override
                                public void onClick(int type, String adCode) {
                                    if (activity == null || activity.isFinishing()) {
                                        return;
                                    }
                                    // Same type 1 preload and type 2 play contract as the other
                                    // binds, driving the render item rather than nativeAd.
                                    switch (type) {
                                        case 1: {
                                            // 手动预加载激励视频
                                            BxmAdManager.loadRewardAd(plot, new OnLoadRewardAdListener() {
                                                @Override
                                                public void onAdLoaded(TTRewardVideoOb o) {
                                                    obGap[0] = (TTRewardVideoOb) o;
                                                    ((BDAdvanceBaseAppNative) nativeResponse).onADLoad();
                                                }

                                                @Override
                                                public void onAdLoadError() {
                                                    ((BDAdvanceBaseAppNative) nativeResponse).onError(0);
                                                }
                                            });
                                        }
                                        break;
                                        case 2: {
                                            // 我们自己控制打开激励视频广告
                                            if (obGap[0] == null) {
                                                // 激励视频预加载失败则不打开
                                                break;
                                            }
                                            // The render item, not nativeAd, receives the
                                            // forwarded reward video events.
                                            BxmAdManager.showRewardAd(activity, plot, (BDAdvanceBaseAppNative) nativeResponse, obGap[0]);
                                        }
                                        break;
                                    }
                                }

                                @Override
                                public void onActivityClosed() {

                                }
                            });
                } catch (Throwable e) {
                    // Errors are only printed; the view may already be visible when a later step
                    // fails.
                    e.printStackTrace();
                }
            }

            // A load failure leaves the empty adView in the container.
            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onAdLoadFailed(plot, 5);
                }
            }
        });

        // Unlike the other two ad types, this one loads with loadAD.
        nativeAd.loadAD();

        ReportInfo reportInfo = ReportInfo.newInstance()
                .setFrom("6")
                .setPosition(AdUtil.getPlotCode(plot))
                .setSlotId(slotId);
        ReportUtil.reportAdRequest(reportInfo);
    }

    /**
     * The reward video slot is looked up with key 2 instead of 5 and passed on without an empty
     * check, so an empty slot is left to PangolinAdManager.
     */
    private static void loadRewardAd(AdPlot plot, OnLoadRewardAdListener adListener) {
        // bxm 激励视频由穿山甲实现
        // 根据 plot 查找 slotId
        String slotId2 = AdManager2.getInstance().getSlotIdFromList(plot, 2);
        // The result comes back asynchronously through adListener; callers store the loaded video
        // in their obGap.
        PangolinAdManager.getInstance().loadRewardAd(slotId2, plot, adListener);
    }

    /**
     * Plays a preloaded Pangolin video and passes each of its events to the SDK ad so that ad can
     * track show, click, close, completion, error, reward and skip.
     */
    private static void showRewardAd(Activity activity, AdPlot plot, BDAdvanceBaseAppNative rewardAd, TTRewardVideoOb obGap) {
        // Each callback checks rewardAd for null, so a null ad just plays the video without
        // forwarding any events.
        PangolinAdManager.getInstance().showRewardVideoWithListener(activity, plot, obGap, new TTRewardVideoOb.RewardObInteractionListener() {
            @Override
            public void onObShow() {
                // bxm 激励视频打开回调
                if (rewardAd != null) {
                    rewardAd.onADShow();
                }
            }

            @Override
            public void onObVideoBarClick() {
                // bxm 激励视频点击
                if (rewardAd != null) {
                    rewardAd.onADClick();
                }
            }

            @Override
            public void onObClose() {
                // bxm 激励视频关闭
                if (rewardAd != null) {
                    rewardAd.onADClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // bxm 激励视频播放完成
                if (rewardAd != null) {
                    rewardAd.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                // bxm 激励视频错误
                if (rewardAd != null) {
                    rewardAd.onError(0);
                }
            }

            // onReward is called whatever rewardVerify is, and the reward amount and name are
            // dropped.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // bxm 激励视频奖励
                if (rewardAd != null) {
                    rewardAd.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (rewardAd != null) {
                    // bxm 激励视频-跳过
                    rewardAd.onSkipped();
                }
            }
        });
    }

    /**
     * Releases and forgets the ad stored for a plot; a null plot, empty map or missing entry
     * returns without doing anything.
     */
    public void destroyAd2(AdPlot plot) {
        if (plot == null || adsByPlot == null || adsByPlot.isEmpty()) {
            return;
        }
        // Gets the latest ad bound for this plot; earlier ads replaced in the map cannot be
        // reached from here.
        BDAdvanceBaseAppNative ad = adsByPlot.get(plot);
        if (ad == null) {
            return;
        }
        try {
            // Only the float plots and the native task plot are destroyed; any other plot, such as
            // a button ad's, skips the switch and is only removed from the map.
            switch (plot) {
                case BXM_FLOAT_WITHDRAW:
                case BXM_FLOAT_SMALL_VIDEO:
                case BXM_FLOAT_WEATHER_HOME:
                    // The cast assumes these plots were bound with bindFloatAd; a different type
                    // throws and is swallowed by the catch.
                    BDAdvanceFloatIconAd floatIconAd = (BDAdvanceFloatIconAd) ad;
                    floatIconAd.destroyAd();
                    break;
                case BXM_NATIVE_TASK:
                    // The native plot is expected to hold a feed item; the render item stored by
                    // bindNativeAd must also be a BDAdvanceFeedItem for this cast to work.
                    BDAdvanceFeedItem feedItem = (BDAdvanceFeedItem) ad;
                    feedItem.destroy();
                    break;

            }
            // Removal runs only if the destroy step did not throw; if it did, the catch keeps the
            // entry in the map and a later call tries again.
            adsByPlot.remove(plot);
        } catch (Throwable e) {

        }
    }
}
