/*
 * Exposes the IAdQkdApi ad interface to the rest of the app by forwarding each call to a manager
 * class reached through its getInstance() accessor. Most keyed, plot and feed calls go to
 * AdManager2. Weather and news-feed calls go to WeatherAdManager. Per-activity calls go to
 * NoActAdManager, and other calls go to the stripe, frame, GDT, CPC and check managers. AdComp
 * holds no fields, so any state lives in those managers or in the static AdConstants.adEnabled
 * flag. The only logic of its own is null checks on AdOptions, first-item selection for ad lists,
 * and filling a missing slot id before showing a KaAdModel.
 */
package com.selvirel.comp.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.constants.SplashAdType;
import com.selvirel.api.ad.listener.IOnKaAdListener;
import com.selvirel.api.ad.listener.IOnLoadAdListener;
import com.selvirel.api.ad.listener.OnAdVideoPlayListener;
import com.selvirel.api.ad.listener.OnFeedAdActionListener;
import com.selvirel.api.ad.listener.OnFrmListener;
import com.selvirel.api.ad.listener.OnGetWeatherAdConfigListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.api.ad.model.AdOptions;
import com.selvirel.api.ad.model.FrmTaskModel;
import com.selvirel.api.ad.model.KaAdModel;
import com.selvirel.api.ad.observe.SplashAdObservable;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.comp.ad.cpc.loader.CpcAdFactory;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;
import com.selvirel.video.qkdbase.ad.gdt.GdtAdLocalManager;
import com.selvirel.comp.ad.gdt.GdtAdUtil;
import com.selvirel.comp.ad.livepop.AdLivePopCaseReceiver;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.comp.ad.manager.FeedPlAdManager;
import com.selvirel.comp.ad.manager.FeedStripeRewardManager;
import com.selvirel.comp.ad.manager.FrmAdManager;
import com.selvirel.comp.ad.manager.GtPlAdManager;
import com.selvirel.comp.ad.manager.KaAdCheckManager;
import com.selvirel.video.qkdbase.manager.KaAdManager;
import com.selvirel.comp.ad.manager.NoActAdManager;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.comp.ad.splash.SplashHelper;
import com.selvirel.video.qkdbase.ad.utils.AdTagCacheManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.comp.api.BaseComponent;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * Each method is a thin adapter, so the behaviour a caller sees is decided by the manager named in
 * that method, not by this class.
 */
public class AdComp extends BaseComponent implements IAdQkdApi {

    @Override
    public void setAdEnabled(boolean enabled) {
        // The value goes into a static field, so it applies to every reader of
        // AdConstants.adEnabled in the process, not just to this component.
        AdConstants.adEnabled = enabled;
    }

    @Override
    public void initAd(Context context, boolean isDebug, String fromTag) {
        // AdManager2 is initialised before the live-pop receiver is registered with the same
        // context; fromTag and isDebug go only to AdManager2.
        AdManager2.getInstance().init(context, isDebug, fromTag);
        AdLivePopCaseReceiver.register(context);
    }

    @Override
    public void detachAdView(IAdView adView) {
        // Unbinding goes to FeedPlAdManager; views bound through the weather manager are detached
        // with detachWeatherAdView instead.
        FeedPlAdManager.getInstance().unbindView(adView);
    }

    @Override
    public void bindNewsFeedAd(int index, IAdView adView, NewsItemModel newsItemModel, OnFeedAdActionListener onFeedAdActionListener, String key) {
        // adView is cast to IWeatherLargeImageAdView, so passing any other IAdView implementation
        // throws ClassCastException before the weather manager is reached.
        WeatherAdManager.getInstance().showLargeImageAd(index, (IWeatherLargeImageAdView) adView, newsItemModel, onFeedAdActionListener, key);
    }

    @Override
    public void bindWeatherAdView(AdPlot adPlot, IWeatherAdView adView) {
        WeatherAdManager.getInstance().bindWeatherAdView(adPlot, adView);
    }

    @Override
    public void releaseAd(Activity activity) {
        // Forwards the app-start splash events to the shared observable
        SplashHelper.getInstance().showSplashAd(activity, SplashAdType.APP_START, new SplashAdObservable.Observer() {

            // Each callback republishes its SplashAdType unchanged, so SplashAdObservable
            // subscribers receive start, show and finish without holding a reference to
            // SplashHelper.
            @Override
            public void onSplashAdStart(SplashAdType splashAdType) {
                SplashAdObservable.getInstance().notifySplashAdStart(splashAdType);
            }

            @Override
            public void onSplashAdShow(SplashAdType splashAdType) {
                SplashAdObservable.getInstance().notifySplashAdShow(splashAdType);
            }

            @Override
            public void onSplashAdFinish(SplashAdType splashAdType) {
                SplashAdObservable.getInstance().notifySplashAdFinish(splashAdType);
            }
        });

    }

    @Override
    public void unbindWeatherAdView(AdPlot adPlot, IWeatherAdView adView) {
        WeatherAdManager.getInstance().unbindWeatherAdView(adPlot, adView);
    }

    @Override
    public void bindWeatherAdViewWithListener(AdPlot adPlot, IWeatherAdView adView, IOnLoadAdListener listener) {
        WeatherAdManager.getInstance().bindWeatherAdViewWithListener(adPlot, adView, listener);
    }

    @Override
    public void initSdk(Context context) {
        WeatherAdManager.getInstance().initSdk(context);
    }

    @Override
    public void detachWeatherAdView(IWeatherAdView adView) {
        WeatherAdManager.getInstance().detachWeatherAdView(adView);
    }

    @Override
    public void showRewardAd(Activity activity, AdOptions options, OnRewardAdListener listener) {
        // With null options the listener gets onAdLoadError, not onAdFailed as in loadAd, and
        // AdManager2 is never called; a null listener is tolerated.
        if (options == null) {
            if (listener != null) {
                listener.onAdLoadError();
            }
            return;
        }
        // The source is passed as an empty string. Use requestRewardAdForKey directly when a source
        // must be reported.
        AdManager2.getInstance().showRewardAdByKey(activity, options.getAdKey(), "", listener);
    }

    @Override
    public void loadAd(Activity activity, AdOptions options, IOnLoadAdListener adListener) {
        // Same guard as showRewardAd, but the failure callback here is onAdFailed.
        if (options == null) {
            if (adListener != null) {
                adListener.onAdFailed();
            }
            return;
        }
        AdManager2.getInstance().loadAdByKey(activity, options.getAdKey(), adListener);
    }

    @Override
    public void showAd(Activity activity, AdOptions options) {
        // Null options return silently, because this method takes no listener to report to.
        if (options == null) {
            return;
        }
        AdManager2.getInstance().showAdByKey(activity, options.getAdKey());
    }

    @Override
    public void showInterstitialAd(Activity activity, AdOptions options, IOnLoadAdListener listener) {
        // The listener is not notified when options is null, unlike loadAd and bindAdViewOptions,
        // so callers waiting on it get no callback in that case.
        if (options == null) {
            return;
        }
        AdManager2.getInstance().showInterstitialAdByKey(activity, options.getAdKey(), listener);
    }

    @Override
    public void showSplashAd(Activity activity, AdOptions options) {
        if (options == null) {
            return;
        }
        AdManager2.getInstance().showSplashAdByKey(activity, options.getAdKey());
    }

    @Override
    public void preloadAd(AdOptions options) {
        if (options == null) {
            return;
        }
        // Preloading passes null as the second argument, so this path returns no result to the
        // caller.
        AdManager2.getInstance().preloadAdByKey(options.getAdKey(), null);
    }

    @Override
    public void bindAdViewOptions(IAdView adView, AdOptions options, IOnLoadAdListener listener) {
        // Null options report onAdFailed to a non-null listener and skip binding, so the view is
        // left as it was.
        if (options == null) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        AdManager2.getInstance().bindAdViewByKey(options.getAdKey(), adView, listener);
    }

    @Override
    public void resumeAd() {
        // Resume, reset, prepare, channel, pause and click-report calls all act on AdManager2's
        // state alone.
        AdManager2.getInstance().resumeAd();
    }

    @Override
    public void reset() {
        AdManager2.getInstance().reset();
    }

    @Override
    public void prepareAds(Activity activity) {
        AdManager2.getInstance().prepareAds(activity);
    }

    @Override
    public void setChannel(String channel) {
        AdManager2.getInstance().setChannel(channel);
    }

    @Override
    public void onAdClosed() {
        AdUtil.onAdClose();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getInstance().onActivityPause(activity);
    }

    @Override
    public void reportAdClick() {
        AdManager2.getInstance().reportAdClick();
    }

    @Override
    public AdConfigModel2 getAdConfig() {
        // Returns AdManager2's configuration; getConfigModel below reads WeatherAdManager's
        // instead.
        return AdManager2.getInstance().getAdConfig();
    }

    @Override
    public AdListModel2 getAdList(AdPlot plot) {
        return AdManager2.getInstance().getAdList(plot);
    }

    @Override
    public void checkInstalledPackages(List<PackageInfo> packages) {
        // The package list goes straight to CpcAdFactory; the list is passed as given.
        CpcAdFactory.getInstance().setInstalledPackages(packages);
    }

    @Override
    public void clearAdCache() {
        AdTagCacheManager.getInstance().clear();
    }

    @Override
    public void showAdForSource(Activity activity, String source, AdPlot adPlot, boolean loadVideoAd) {
        AdManager2.getInstance().showAdForSource(activity, source, adPlot, loadVideoAd);
    }

    @Override
    public void resetAdState() {
        AdManager2.getInstance().resetAdState();
    }

    @Override
    public void requestRewardAd(Activity activity, AdPlot plot, OnRewardAdListener rewardAdListener) {
        // Three reward entry points exist. This one uses a plot, the next adds a scene string, and
        // requestRewardAdForKey uses a key with a caller-supplied source.
        AdManager2.getInstance().requestRewardAd(activity, plot, rewardAdListener);
    }

    @Override
    public void requestRewardAdWithScene(Activity activity, AdPlot adPlot, String scene, OnRewardAdListener rewardAdListener) {
        AdManager2.getInstance().requestRewardAdWithScene(activity, adPlot, scene, rewardAdListener);
    }

    @Override
    public void requestRewardAdForKey(Activity activity, String adKey, String source, OnRewardAdListener listener) {
        // Same manager method as showRewardAd, but the source is forwarded instead of being
        // replaced by an empty string.
        AdManager2.getInstance().showRewardAdByKey(activity, adKey, source, listener);
    }

    /**
     * nativeAds holds SoftReferences, so the garbage collector may clear entries under memory
     * pressure, and readers must handle a null get().
     */
    @Override
    public void bindVideoFeedAdWithCache(int position, IAdView adContentView, VideoItemModel model, Map<IAdView, TTAppDownloadListener> adDownloadListenerMap, OnFeedAdActionListener listener, String videoPlotId, SparseArray<SoftReference<NativeUnifiedADData>> nativeAds) {
        AdManager2.getInstance().bindVideoFeedAdWithCache(position, adContentView, model, adDownloadListenerMap, listener, videoPlotId, nativeAds);
    }

    @Override
    public void bindFeedAdWithData(int position, Object data, IAdView adContentView, String plotLocation, OnFeedAdActionListener listener) {
        AdManager2.getInstance().bindFeedAdWithData(position, data, adContentView, plotLocation, listener);
    }

    /**
     * Same as bindVideoFeedAdWithCache without the native-ad cache argument; AdManager2 exposes a
     * separate method for each form.
     */
    @Override
    public void bindVideoFeedAd(int position, IAdView adContentView, VideoItemModel model, Map<IAdView, TTAppDownloadListener> adDownloadListenerMap, OnFeedAdActionListener listener, String videoPlotId) {
        AdManager2.getInstance().bindVideoFeedAd(position, adContentView, model, adDownloadListenerMap, listener, videoPlotId);
    }

    @Override
    public void bindVideoItemAd(VideoItemModel model, IAdView adView, String advertId, Activity activity, OnFeedAdActionListener listener) {
        AdManager2.getInstance().bindVideoAdToView(model, adView, advertId, activity, listener);
    }

    /**
     * The boolean result comes unchanged from AdManager2; the layout and text views are passed
     * through for the manager to fill.
     */
    @Override
    public boolean playVideoAdInLayout(VideoItemModel model, int navState, IAdView pangolinAdView, boolean autoPlay, LinearLayout linearLayoutTag, TextView textViewName, LinearLayout linearLayoutClick, TextView textViewClick, OnAdVideoPlayListener videoPlayListener, SparseArray<SoftReference<NativeUnifiedADData>> nativeAds, Activity activity) {
        return AdManager2.getInstance().playVideoAdInLayout(model, navState, pangolinAdView, autoPlay, linearLayoutTag, textViewName, linearLayoutClick, textViewClick, videoPlayListener, nativeAds, activity);
    }

    @Override
    public boolean playVideoAd(VideoItemModel model, IAdView adView, OnAdVideoPlayListener videoPlayListener, SparseArray<SoftReference<NativeUnifiedADData>> nativeAds, Activity activity) {
        return AdManager2.getInstance().playVideoAd(model, adView, videoPlayListener, nativeAds, activity);
    }

    @Override
    public boolean canShowStripeAd(VideoItemModel model, FeedStripeAdView adView) {
        // Stripe eligibility is decided by AdManager2, while attaching the stripe and reading its
        // ad type go to FeedStripeRewardManager.
        return AdManager2.getInstance().canShowStripeAd(model, adView);
    }

    @Override
    public void attachStripeAd(int channelId, FeedStripeAdView adView) {
        FeedStripeRewardManager.getInstance().attachStripeAd(channelId, adView);
    }

    @Override
    public int getAdType() {
        return FeedStripeRewardManager.getInstance().getAdType();
    }

    @Override
    public boolean isVideoAdReady(VideoItemModel itemModel, IAdView adView, int position, SparseArray<SoftReference<NativeUnifiedADData>> nativeAds) {
        return AdManager2.getInstance().isVideoAdReady(itemModel, adView, position, nativeAds);
    }

    @Override
    public void setVideoPlayListener(int state, OnAdVideoPlayListener videoPlayListener) {
        AdManager2.getInstance().setVideoPlayListener(state, videoPlayListener);
    }

    @Override
    public void stopAds() {
        AdManager2.getInstance().stopAds();
    }

    @Override
    public void bindAdListToView(AdListModel2 adListModel2, AdPlot adPlot, IAdView ka, IOnLoadAdListener listener) {
        // adListModel2 must be non-null, since getAdList is called on it without a check; a null
        // or empty list reports onAdFailed.
        List<AdItemModel2> adList = adListModel2.getAdList();
        if (adList == null || adList.isEmpty()) {
            if (listener != null) listener.onAdFailed();
            return;
        }
        // Only the first configured item is bound; for a list of three items, items at indexes 1
        // and 2 are ignored.
        AdItemModel2 itemModel = adList.get(0);
        // A fixed position value of -99 is passed, not a real list index.
        AdManager2.getInstance().bindAdItem(-99, adPlot, ka, listener, itemModel);
    }

    @Override
    public void bindAdPlotView(AdPlot adPlot, IAdView ka) {
        // Binds without a listener; bindAdPlotViewWithListener reaches the same manager method
        // with one.
        AdManager2.getInstance().bindAdPlotView(adPlot, ka, null);
    }

    @Override
    public void loadAdInContainerToggle(ViewGroup viewGroup, boolean frm, IOnLoadAdListener listener) {
        AdManager2.getInstance().loadAdInContainerToggle(viewGroup, frm, listener);
    }

    @Override
    public void bindAdToContainer(ViewGroup viewGroup, TextView loadingView, AdPlot plot, IOnLoadAdListener adListener) {
        AdManager2.getInstance().bindAdToContainer(viewGroup, loadingView, plot, adListener);
    }

    @Override
    public void loadAdInContainer(ViewGroup viewGroup, AdPlot plot, int width, IOnLoadAdListener listener) {
        AdManager2.getInstance().loadAdInContainer(viewGroup, plot, width, listener);
    }

    @Override
    public void loadAdInContainerBackup(ViewGroup viewGroup, AdPlot plot, int width, IOnLoadAdListener adListener) {
        AdManager2.getInstance().loadAdInContainerBackup(viewGroup, plot, width, adListener);
    }

    @Override
    public void loadAdInContainerAt(ViewGroup viewGroup, AdPlot plot, int width, int index, IOnLoadAdListener listener) {
        AdManager2.getInstance().loadAdInContainerAt(viewGroup, plot, width, index, listener);
    }

    @Override
    public void loadAdInContainerByKey(ViewGroup viewGroup, String key, boolean cacheKey, boolean frmKey, boolean densityKey, IOnLoadAdListener listener) {
        // The three boolean flags are forwarded in the same order as received, so the argument
        // order must match AdManager2's signature.
        AdManager2.getInstance().loadAdInContainerByKey(viewGroup, key, cacheKey, frmKey, densityKey, listener);
    }

    @Override
    public void loadAdForSource(Activity activity, String source, AdPlot adPlot, IOnLoadAdListener listener) {
        AdManager2.getInstance().loadAdForSource(activity, source, adPlot, listener);
    }

    @Override
    public void requestAd(Activity activity, AdPlot adPlot) {
        AdManager2.getInstance().requestAd(activity, adPlot);
    }

    @Override
    public void loadKaAd(Activity activity, int newStatus, IOnKaAdListener kaAdListener) {
        AdManager2.getInstance().loadKaAd(activity, newStatus, kaAdListener);
    }

    @Override
    public void addWeatherConfigListener(OnGetWeatherAdConfigListener listener) {
        // Config listeners are held by WeatherAdManager; callers should remove with the same
        // instance they added.
        WeatherAdManager.getInstance().addConfigListener(listener);
    }

    @Override
    public void removeWeatherConfigListener(OnGetWeatherAdConfigListener listener) {
        WeatherAdManager.getInstance().removeConfigListener(listener);
    }

    @Override
    public void requestAdOnActivity(Activity activity, AdPlot plot, IOnLoadAdListener byRangeId) {
        AdManager2.getInstance().requestAdWithListener(activity, plot, byRangeId);
    }

    @Override
    public void loadAdOnActivity(Activity activity, AdPlot plot, IOnLoadAdListener listener) {
        // This is identical to requestAdOnActivity; both route to the same manager method.
        AdManager2.getInstance().requestAdWithListener(activity, plot, listener);
    }

    @Override
    public void showKaAd(Activity activity, KaAdModel model, IOnKaAdListener listener) {
        // Without a slot id, take it from the first configured ad of the model's key
        if (TextUtils.isEmpty(model.getAdslotid())) {
            // model must be non-null, since getAdslotid is read before any check. This lookup runs
            // only when the slot id is null or empty, per TextUtils.isEmpty.
            AdConfigModel2 configModel2 = AdManager2.getInstance().getAdConfig();
            // A missing or disabled config is treated as a failure: the listener gets onAdFailed
            // and KaAdManager is never reached.
            if (configModel2 == null || !configModel2.isEnable()) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                return;
            }
            // The ad list is chosen by the model's getAdIdKey value; an unknown key yields null
            // and fails the same way.
            AdListModel2 adListModel2 = configModel2.getAdListModel(model.getAdIdKey());
            if (adListModel2 == null) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                return;
            }
            List<AdItemModel2> adList = adListModel2.getAdList();
            if (adList == null || adList.isEmpty()) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                return;
            }
            // Only the first item is used. A null entry at index 0 fails even if later entries are
            // valid.
            AdItemModel2 adItemModel2 = adList.get(0);
            if (adItemModel2 == null) {
                if (listener != null) {
                    listener.onAdFailed();
                }
                return;
            }
            // Both slot id and source are set to the item's slot id. Example: a model with an
            // empty slot id whose key maps to a list starting with slot "S" leaves with slot id
            // "S" and source "S". A second call with the same model then skips this lookup.
            model.setAdslotid(adItemModel2.getAdSlotId());
            model.setSource(adItemModel2.getAdSlotId());
        }
        // A new KaAdManager is created on every call, so nothing is shared between calls through
        // it; this line runs both for a given slot id and for one just filled in.
        new KaAdManager().showAd(activity, model, listener);
    }

    @Override
    public void bindAdPlotViewWithListener(AdPlot plot, IAdView ka, IOnLoadAdListener listener) {
        AdManager2.getInstance().bindAdPlotView(plot, ka, listener);
    }

    @Override
    public void showAdViewInActivity(IAdView adView, Activity activity) {
        // Both variants go to AdManager2; the listener form lets callers learn the outcome.
        AdManager2.getInstance().showAdViewInActivity(adView, activity);
    }

    @Override
    public void showAdViewInActivityWithListener(IAdView adView, Activity activity, IOnLoadAdListener listener) {
        AdManager2.getInstance().showAdViewInActivityWithListener(adView, activity, listener);
    }

    @Override
    public void cacheVideoAds(AdPlot adPlot, boolean frmTag, int totalCount, int maxCachePosition, List<VideoItemModel> videoItemModelList) {
        // loadVideo is fixed to false here; cacheVideoAdsWithFlag lets the caller choose it, with
        // all other arguments forwarded in the same order.
        AdManager2.getInstance().cacheVideoAds(adPlot, false, frmTag, totalCount, maxCachePosition, videoItemModelList);
    }

    @Override
    public void cacheVideoAdsWithFlag(AdPlot adPlot, boolean loadVideo, boolean frmTag, int totalCount, int maxCachePosition, List<VideoItemModel> videoItemModelList) {
        AdManager2.getInstance().cacheVideoAds(adPlot, loadVideo, frmTag, totalCount, maxCachePosition, videoItemModelList);
    }

    @Override
    public void recycleNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> nativeAds) {
        // GDT native-ad recycling and release are static utility calls on the caller's own
        // SparseArray.
        GdtAdUtil.recycleNativeAds(nativeAds);
    }

    @Override
    public void releaseNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> mGdtAdCache) {
        GdtAdUtil.releaseNativeAds(mGdtAdCache);
    }

    @Override
    public void startAds() {
        // Starting ads here starts only the weather ad manager. Feed placement ads use
        // enableDebugMode, and stopAds goes to AdManager2.
        WeatherAdManager.getInstance().start();
    }

    @Override
    public AdConfigModel2 getConfigModel() {
        // Reads the config held by WeatherAdManager, not AdManager2's as getAdConfig does;
        // getAdListByPlot likewise differs from getAdList.
        return WeatherAdManager.getInstance().getAdConfig();
    }

    @Override
    public AdListModel2 getAdListByPlot(AdPlot adPlot) {
        return WeatherAdManager.getInstance().getAdListModel(adPlot);
    }

    @Override
    public void setAdVisible(boolean visible) {
        WeatherAdManager.getInstance().setAdVisible(visible);
    }

    @Override
    public WeatherAdMenus getWeatherMenus() {
        return WeatherAdManager.getInstance().getWeatherAdMenus();
    }

    @Override
    public IWeatherAdView getWeatherAdView() {
        return WeatherAdManager.getInstance().getWeatherAdView();
    }

    @Override
    public void cacheNewsAds(AdPlot adPlot, boolean frmTag, int totalCount, int maxCachePosition, List<NewsItemModel> newsItemModelList) {
        // News ads are cached through WeatherAdManager.initFeedAd, with no loadVideo flag, unlike
        // video ads, which go through AdManager2.
        WeatherAdManager.getInstance().initFeedAd(adPlot, frmTag, totalCount, maxCachePosition, newsItemModelList);
    }

    @Override
    public String[] getAdTags() {
        // Both the tag array and the version number come from KaAdCheckManager: the tags are its
        // check list, and the version is its check count.
        return KaAdCheckManager.getInstance().getCheckList();
    }

    @Override
    public int getAdVersion() {
        return KaAdCheckManager.getInstance().getCheckCount();
    }

    @Override
    public void syncAdState() {
        // This resets ReAdManager only; reset() and resetAdState() act on AdManager2.
        ReAdManager.getInstance().reset();
    }

    @Override
    public void showSplashImage(Activity activity, SimpleDraweeView view) {
        // The splash image view is bound through FrmAdManager together with the activity, the same
        // manager that runs startFrmTask.
        FrmAdManager.getInstance().bindView(activity, view);
    }

    @Override
    public void startFrmTask(Activity activity, FrmTaskModel model, OnFrmListener listener) {
        FrmAdManager.getInstance().startTask(activity, model, listener);
    }

    @Override
    public void setAdMuted(boolean enabled) {
        // Muting, per-activity enabling, showing by name, and the start and stop hooks all go to
        // NoActAdManager.
        NoActAdManager.getInstance().setEnabled(enabled);
    }

    @Override
    public void setAdEnabledInActivity(boolean enabled, Activity activity) {
        NoActAdManager.getInstance().update(enabled, activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        // In this class, attach is reached only from onActivityStart and detach only from
        // onActivityStop, with the same activity passed to each.
        NoActAdManager.getInstance().attach(activity);
    }

    @Override
    public void showAdByName(String key, Activity activity) {
        NoActAdManager.getInstance().show(key, activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        NoActAdManager.getInstance().detach(activity);
    }

    @Override
    public void pauseAdsOnActivity(Activity activity) {
        // The activity is handed to GtPlAdManager.show; no other manager is involved.
        GtPlAdManager.getInstance().show(activity);
    }

    @Override
    public void clearAllAds() {
        // The GDT local cache is cleared first, then the Pangolin cache; the constant 2 is passed
        // to the Pangolin manager as is.
        GdtAdLocalManager.getInstance().clear();
        PangolinAdManager.getInstance().clearAdCache(2);
    }

    @Override
    public void reportAdExposure() {
        // Routes to GdtAdLocalManager.preload; no report is sent from this class.
        GdtAdLocalManager.getInstance().preload();
    }

    @Override
    public void flushAds() {
        // Only the CPC ad pool is cleared here, while clearAllAds clears the GDT and Pangolin
        // caches.
        CpcAdPoolManager2.getInstance().clear();
    }

    @Override
    public void enableDebugMode() {
        // Starts FeedPlAdManager; disableDebugMode stops the same manager, so the two form a pair
        // separate from startAds and stopAds.
        FeedPlAdManager.getInstance().start();
    }

    @Override
    public void disableDebugMode() {
        FeedPlAdManager.getInstance().stop();
    }
}
