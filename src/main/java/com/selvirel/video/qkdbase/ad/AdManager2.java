/*
 * Keeps the ad configuration, which is fetched from the backend through QkdApi with the channel,
 * held in a volatile field and stored as JSON for AppStartManager, and answers every placement
 * lookup from it. Callers pick a placement by AdPlot or by a key naming one, and itemAt and
 * usableItems choose the ad. The ad's adFrom code routes it to CpcAdManager2 for 1 or
 * PangolinAdManager for 2, and any other code fails. Ads bound into views get one retry with
 * AdUtil's saved item, container loads may first try a second index, and over-screen ads open a
 * full-screen dialog only after they load. The timer fields record the ad being watched so that a
 * click can be reported.
 */
package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.constants.SplashAdType;
import com.selvirel.api.ad.listener.IOnKaAdListener;
import com.selvirel.api.ad.listener.IOnLoadAdListener;
import com.selvirel.api.ad.listener.OnAdVideoPlayListener;
import com.selvirel.api.ad.listener.OnFeedAdActionListener;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.api.ad.model.KaAdModel;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.api.ad.widget.FullAdLayout;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.comp.ad.splash.SplashHelper;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.ad.AdService;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.reward.ReAdManager;
import com.selvirel.video.qkdbase.ad.cpc.CpcAdManager2;
import com.selvirel.video.qkdbase.ad.pangolin.BindAdViewUtil;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.manager.KaAdManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.ttshell.sdk.api.TTFeedOb;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import statistic.report.ReportUtil;

/**
 * The app's ads: the ad config (fetched from the backend at start, kept for the next start), each
 * placement's ads in the order tried, and the source's manager that loads and shows them (1 CPC,
 * 2 Pangle; a failing source hands over to the placement's backup ad). Whether the splash ad is on
 * screen.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    /** The stored config, which AppStartManager reads at the next start. */
    private static final String KEY_AD_CONFIG = "key_ad_config_2";

    /**
     * Only stored here: setSplashAdShowing writes it and isSplashAdShowing reads it, and volatile
     * makes a write on one thread visible to reads on another.
     */
    private volatile boolean splashAdShowing;
    /**
     * Null until a fetch succeeds, and null again after reset. It is volatile so callers see the
     * object the fetch callback stored, and readers copy it to a local before testing it.
     */
    private volatile AdConfigModel2 config;
    /**
     * Sent with every config request, so a setChannel before a fetch changes what that fetch asks
     * for.
     */
    private String channel;
    /**
     * Passed to PangolinAdManager.initSdkIfNeeded at each place that may start that SDK.
     */
    private boolean debug;
    /** The ad whose timer runs (an ad being watched): its placement and slot. */
    private AdPlot timerPlot;
    private String timerSlotId;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isSplashAdShowing() {
        return splashAdShowing;
    }

    public void setSplashAdShowing(boolean showing) {
        splashAdShowing = showing;
    }

    /** Fetches the config now, and again when a screen shows while none has come. */
    public void init(Context context, boolean debug, String channel) {
        // The flag is also copied into the static AdConstants.DEBUG, which other ad code can read
        // without this instance.
        this.debug = debug;
        AdConstants.DEBUG = debug;
        this.channel = channel;
        // Fetches at once; a failure is not retried here, because the resume callback below covers
        // that. Each call registers one more lifecycle callback on the application.
        requestConfig();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Fetches again only while no config has arrived, so once one is kept, later
                // resumes send no requests.
                if (config == null) {
                    requestConfig();
                }
            }
        });
    }

    /** Lifecycle callbacks that hear only what they override. */
    private abstract static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        /**
         * Empty bodies let subclasses override only the events they need; onActivityResumed stays
         * abstract, and the anonymous class in init supplies it.
         */
        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Asynchronous: enqueue returns at once and the config lands in the callback, so right after
     * this call getAdConfig may still return the last start's config.
     */
    private void requestConfig() {
        QkdApi.create(AdService.class).adConfig(channel).enqueue(new Callback<BaseResult<AdConfigModel2>>() {
            @Override
            public void onResponse(Call<BaseResult<AdConfigModel2>> call, Response<BaseResult<AdConfigModel2>> response) {
                BaseResult<AdConfigModel2> body = response.body();
                // Only a non-null body that reports success and carries data replaces the config;
                // any other answer keeps the current one, which may be null.
                if (body != null && body.success() && body.getData() != null) {
                    config = body.getData();
                    // Stored under KEY_AD_CONFIG so the next start can read it through
                    // AppStartManager before its own fetch finishes.
                    SpUtil.putString(KEY_AD_CONFIG, JsonUtil.toJson(config));
                    // Source 2's SDK is started as soon as a config has been kept.
                    PangolinAdManager.getInstance().initSdkIfNeeded(debug);
                }
            }

            // Failures are dropped and config stays as it was. The next activity resume after
            // init, or a resumeAd call, asks again.
            @Override
            public void onFailure(Call<BaseResult<AdConfigModel2>> call, Throwable t) {
            }
        });
    }

    /** The fetched config, or the one of the last start until it has come. */
    public AdConfigModel2 getAdConfig() {
        // Read once into a local so the null test and the return use the same object, even if
        // reset clears the field in between.
        AdConfigModel2 c = config;
        return c != null ? c : AppStartManager.getInstance().getAdConfig();
    }

    /** A placement's ads; none while ads are off or the config is disabled. */
    public AdListModel2 getAdListModel(AdPlot plot) {
        AdConfigModel2 c = getAdConfig();
        // Any one of four conditions gives null: no placement, no config, a config marked
        // disabled, or the global AdConstants.adEnabled switched off.
        if (plot == null || c == null || !c.isEnable() || !AdConstants.adEnabled) {
            return null;
        }
        // Placements are looked up by enum name, so AdPlot.VIDEO_FEED is found under "VIDEO_FEED".
        return c.getAdListModel(plot.name());
    }

    public AdListModel2 getAdList(AdPlot plot) {
        return getAdListModel(plot);
    }

    private static List<AdItemModel2> usableItems(AdListModel2 model) {
        // A list the model marks unusable counts as no list, so every lookup below treats it as
        // empty.
        return model == null || !model.isAdUseable() ? null : model.getAdList();
    }

    /** The placement's first ad with a slot, when the placement is usable. */
    public AdItemModel2 getFirstAdItem(AdPlot plot) {
        return itemAt(getAdListModel(plot), 0);
    }

    private static AdItemModel2 itemAt(AdListModel2 model, int index) {
        List<AdItemModel2> items = usableItems(model);
        // Null for a missing or unusable list, an index outside the list, or an ad with an empty
        // slot id. An empty slot at index 0 makes getFirstAdItem null even when later ads have
        // slots.
        if (items == null || index < 0 || index >= items.size() || TextUtils.isEmpty(items.get(index).getAdSlotId())) {
            return null;
        }
        return items.get(index);
    }

    /** The slot of the placement's first ad from the source, or null. */
    public String getSlotIdFromList(AdPlot plot, int from) {
        List<AdItemModel2> items = usableItems(getAdListModel(plot));
        if (items != null) {
            for (AdItemModel2 item : items) {
                // Returns the first match's slot as stored, which may be empty, because itemAt's
                // slot check is not applied here.
                if (item.getAdFrom() == from) {
                    return item.getAdSlotId();
                }
            }
        }
        return null;
    }

    private int configValue(int value, int byDefault) {
        // Only positive config values count. Zero, a negative value or a missing config yields the
        // default, so a countdown of 0 gives 5.
        return value > 0 ? value : byDefault;
    }

    public String getPglAppId() {
        AdConfigModel2 c = getAdConfig();
        return c == null ? null : c.getPglAppId();
    }

    public int getSplashAdPlaySeconds() {
        AdConfigModel2 c = getAdConfig();
        return configValue(c == null ? 0 : c.getSplashAdPlaySeconds(), 5);
    }

    public int getCountdownTime() {
        AdConfigModel2 c = getAdConfig();
        return configValue(c == null ? 0 : c.getCountdownTime(), 5);
    }

    public int getEndAdCloseTime() {
        AdConfigModel2 c = getAdConfig();
        return configValue(c == null ? 0 : c.getEndAdCloseTime(), 3);
    }

    public int getStripeShowNum() {
        AdConfigModel2 c = getAdConfig();
        return configValue(c == null ? 0 : c.getStripeShowNum(), 3);
    }

    /** The placement a key names (keys are placement names), or null. */
    private static AdPlot plotOf(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Keys are upper-cased before matching, so "video_feed" gives VIDEO_FEED. An unknown
            // name throws and becomes null, which the callers then treat as a missing placement.
            return AdPlot.valueOf(key.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Null-tolerant failure notice shared by the paths that have only an IOnLoadAdListener.
     */
    private static void failed(IOnLoadAdListener listener) {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    // Reward videos.

    public void requestRewardAd(Activity activity, AdPlot plot, OnRewardAdListener listener) {
        requestRewardAdWithScene(activity, plot, null, listener);
    }

    /** The scene (the caller's task) goes to the backend with the video's start. */
    public void requestRewardAdWithScene(Activity activity, AdPlot plot, String scene, OnRewardAdListener listener) {
        // The scene is passed on as the tag to the source's manager; with no source forced, the
        // placement's first ad is used.
        showReward(activity, plot, getAdListModel(plot), scene, null, listener);
    }

    /** A reward video by key; a source ("1", "2") picks that source's ad of the placement. */
    public void showRewardAdByKey(Activity activity, String key, String source, OnRewardAdListener listener) {
        AdPlot plot = plotOf(key);
        // The key itself doubles as the tag handed to the source's manager.
        showReward(activity, plot, getAdListModel(plot), key, source, listener);
    }

    private void showReward(Activity activity, AdPlot plot, AdListModel2 model, String tag, String source, OnRewardAdListener listener) {
        // Starts from the first ad with a slot. A matching source replaces it, and without a match
        // the first ad stays.
        AdItemModel2 item = itemAt(model, 0);
        List<AdItemModel2> items = usableItems(model);
        if (items != null && !TextUtils.isEmpty(source)) {
            for (AdItemModel2 candidate : items) {
                // The source string is compared to the adFrom code as text, so "2" picks the first
                // ad with adFrom 2 even if its slot id is empty.
                if (source.equals(String.valueOf(candidate.getAdFrom()))) {
                    item = candidate;
                    break;
                }
            }
        }
        // A finishing activity fails the same way as a missing ad, through onAdLoadError.
        if (item == null || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdLoadError();
            }
            return;
        }
        switch (item.getAdFrom()) {
            case 1:
                CpcAdManager2.getInstance().bindRewardAd(item.getAdSlotId(), plot, model, activity, tag, listener);
                break;
            case 2:
                // Source 2 may be requested before any config fetch has finished, so its SDK is
                // started on demand here.
                PangolinAdManager.getInstance().initSdkIfNeeded(debug);
                PangolinAdManager.getInstance().loadAndShowRewardAd(item.getAdSlotId(), plot, model, activity, tag, listener);
                break;
            default:
                if (listener != null) {
                    listener.onAdLoadError();
                }
                break;
        }
    }

    // Ads bound into ad views.

    /**
     * Binds the ad item into the view through its source's manager; when it fails, the
     * placement's backup ad is tried once. The listener hears the success or the failure.
     */
    public void bindAdItem(int position, AdPlot plot, IAdView adView, IOnLoadAdListener listener, AdItemModel2 item) {
        bindItem(position, plot, adView, listener, item, true);
    }

    private void bindItem(int position, AdPlot plot, IAdView adView, IOnLoadAdListener listener, AdItemModel2 item, boolean backup) {
        // A call that cannot bind hides the view, so no ad from an earlier bind stays on screen,
        // and then reports failure.
        if (adView == null || item == null || TextUtils.isEmpty(item.getAdSlotId())) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            failed(listener);
            return;
        }
        // Adapts the source managers' callback to the caller's listener and holds the single
        // retry.
        OnLoadAdListener result = new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess(AdPlot p, int index) {
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(AdPlot p, int errorCode) {
                // Only the first attempt may look up a saved item; the retry passes backup false,
                // so a saved ad that also fails ends in failure. For example, source 1 fails,
                // AdUtil gives a source 2 item, that one fails too, and the view is hidden.
                AdItemModel2 saved = backup ? AdUtil.getSaveAdItem(item.getAdFrom(), plot) : null;
                if (saved != null) {
                    bindItem(position, plot, adView, listener, saved, false);
                } else {
                    adView.setVisibility(View.GONE);
                    failed(listener);
                }
            }
        };
        adView.reset();
        adView.setAdFrom(item.getAdFrom());
        switch (item.getAdFrom()) {
            case 1:
                CpcAdManager2.getInstance().bindWeatherAd(item, plot, adView, position, result);
                break;
            case 2:
                PangolinAdManager.getInstance().initSdkIfNeeded(debug);
                PangolinAdManager.getInstance().bindFeedAd(item, plot, adView, position, result);
                break;
            // An unknown source code takes the failure path, so it also gets the saved-item retry.
            default:
                result.onAdLoadFailed(plot, position);
                break;
        }
    }

    public void bindAdPlotView(AdPlot plot, IAdView adView, IOnLoadAdListener listener) {
        // Binds the placement's first usable ad; when there is none, bindItem hides the view and
        // reports failure.
        bindAdItem(-99, plot, adView, listener, getFirstAdItem(plot));
    }

    public void bindAdViewByKey(String key, IAdView adView, IOnLoadAdListener listener) {
        bindAdPlotView(plotOf(key), adView, listener);
    }

    /** The personal page's ad, into the page's view. */
    public void showAdViewInActivity(IAdView adView, Activity activity) {
        showAdViewInActivityWithListener(adView, activity, null);
    }

    public void showAdViewInActivityWithListener(IAdView adView, Activity activity, IOnLoadAdListener listener) {
        bindAdPlotView(AdPlot.PERSONAL, adView, listener);
    }

    // Ads put into containers.

    /** The container's ad card, added when it has none. */
    private static AdPersonalLayout cardIn(ViewGroup container) {
        // Reuses the card only when it is the container's sole child; anything else is cleared, so
        // a reload never stacks cards.
        if (container.getChildCount() == 1 && container.getChildAt(0) instanceof AdPersonalLayout) {
            return (AdPersonalLayout) container.getChildAt(0);
        }
        container.removeAllViews();
        AdPersonalLayout card = new AdPersonalLayout(container.getContext());
        container.addView(card);
        return card;
    }

    public void loadAdInContainer(ViewGroup container, AdPlot plot, int backup, IOnLoadAdListener listener) {
        // Tries index 0 first and the backup index second.
        loadAdInContainerAt(container, plot, 0, backup, listener);
    }

    /** The placement's ad at index backup (its first when there is no such ad). */
    public void loadAdInContainerBackup(ViewGroup container, AdPlot plot, int backup, IOnLoadAdListener listener) {
        loadAdInContainerAt(container, plot, backup, 0, listener);
    }

    /** The placement's ad at focusPosition; when it fails, the one at secondPosition, else the placement's backup. */
    public void loadAdInContainerAt(ViewGroup container, AdPlot plot, int focusPosition, int secondPosition, IOnLoadAdListener listener) {
        if (container == null) {
            failed(listener);
            return;
        }
        AdListModel2 model = getAdListModel(plot);
        // Both ads are picked before binding; an index out of range, or an ad without a slot,
        // gives null.
        AdItemModel2 first = itemAt(model, focusPosition);
        AdItemModel2 second = itemAt(model, secondPosition);
        // A bad focus index falls back to the first ad.
        if (first == null) {
            first = itemAt(model, 0);
        }
        AdPersonalLayout card = cardIn(container);
        // Reference equality: when both indexes land on the same item there is no second ad. For
        // example, with two ads, focus 5 and second 0 make first ad 0 and second ad 0, so fallback
        // is null.
        AdItemModel2 fallback = second == first ? null : second;
        // With a fallback ad, the saved-item retry is off for the first try and for the fallback,
        // so at most two ads are tried. Without one, the first try may use AdUtil's saved item.
        bindItem(-99, plot, card, new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdFailed() {
                if (fallback != null) {
                    bindItem(-99, plot, card, listener, fallback, false);
                } else {
                    failed(listener);
                }
            }
        }, first, fallback == null);
    }

    public void loadAdInContainerByKey(ViewGroup container, String key, boolean showTag, boolean fourGNormalShow,
                                       boolean weakHotDoubleChange, IOnLoadAdListener listener) {
        // With backup index 0 the second pick equals the first, so the saved-item retry applies
        // instead of a second index.
        loadAdInContainer(container, plotOf(key), 0, listener);
    }

    /** Shows the container's ad when hidden and hides it when shown. */
    public void loadAdInContainerToggle(ViewGroup container, boolean single, IOnLoadAdListener listener) {
        if (container == null || container.getChildCount() == 0) {
            failed(listener);
            return;
        }
        // The container's current visibility decides: anything but VISIBLE counts as hidden and is
        // shown.
        boolean show = container.getVisibility() != View.VISIBLE;
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        // Only showing reports success; hiding reports nothing.
        if (show && listener != null) {
            listener.onAdLoadSuccess();
        }
    }

    /** The container's ad, with the info text saying it is loading and then whether one came. */
    public void bindAdToContainer(ViewGroup container, TextView info, AdPlot plot, IOnLoadAdListener listener) {
        // The loading text is set before the load starts, because the bind may answer at once when
        // there is no ad.
        if (info != null) {
            info.setVisibility(View.VISIBLE);
            info.setText("广告加载中…");
        }
        loadAdInContainer(container, plot, 0, new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                if (info != null) {
                    info.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdFailed() {
                // On failure the text changes to the no-ad message, but the info line stays
                // visible.
                if (info != null) {
                    info.setText("暂无广告");
                }
                failed(listener);
            }
        });
    }

    // Ads shown over a screen.

    /** The placement's ad (of the source, when one is given) in a full-screen card over the screen. */
    private void showOver(Activity activity, AdPlot plot, String source, IOnLoadAdListener listener) {
        // Without a source, the first usable ad is used.
        AdItemModel2 item = getFirstAdItem(plot);
        List<AdItemModel2> items = usableItems(getAdListModel(plot));
        if (items != null && !TextUtils.isEmpty(source)) {
            // With a source and a usable list, only an ad of that source is accepted. No match
            // leaves item null and the call fails, whereas showReward keeps the first ad.
            item = null;
            for (AdItemModel2 candidate : items) {
                if (source.equals(String.valueOf(candidate.getAdFrom()))) {
                    item = candidate;
                    break;
                }
            }
        }
        if (activity == null || activity.isFinishing() || item == null) {
            failed(listener);
            return;
        }
        // The dialog is built before binding but shown only from the success callback, so a failed
        // ad never opens an empty full-screen dialog.
        FullAdLayout card = new FullAdLayout(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(card);
        card.setCloseListener(v -> dialog.dismiss());
        bindAdItem(-99, plot, card, new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                // The activity may finish while the ad loads; the dialog is then not shown, but
                // the listener still hears success.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdFailed() {
                failed(listener);
            }
        }, item);
    }

    public void requestAd(Activity activity, AdPlot plot) {
        showOver(activity, plot, null, null);
    }

    public void requestAdWithListener(Activity activity, AdPlot plot, IOnLoadAdListener listener) {
        showOver(activity, plot, null, listener);
    }

    public void showAdByKey(Activity activity, String key) {
        showOver(activity, plotOf(key), null, null);
    }

    public void loadAdByKey(Activity activity, String key, IOnLoadAdListener listener) {
        showOver(activity, plotOf(key), null, listener);
    }

    public void showInterstitialAdByKey(Activity activity, String key, IOnLoadAdListener listener) {
        showOver(activity, plotOf(key), null, listener);
    }

    public void loadAdForSource(Activity activity, String source, AdPlot plot, IOnLoadAdListener listener) {
        showOver(activity, plot, source, listener);
    }

    public void showAdForSource(Activity activity, String source, AdPlot plot, boolean immediately) {
        showOver(activity, plot, source, null);
    }

    public void showSplashAdByKey(Activity activity, String key) {
        SplashHelper.getInstance().showSplashAd(activity, SplashAdType.APP_START, null);
    }

    /** Fills the Pangle pools of the placement ahead of its use. */
    public void preloadAdByKey(String key, IOnLoadAdListener listener) {
        AdPlot plot = plotOf(key);
        AdItemModel2 item = getFirstAdItem(plot);
        // Only a first ad from source 2 can be preloaded; anything else reports failure.
        if (item == null || item.getAdFrom() != 2) {
            failed(listener);
            return;
        }
        PangolinAdManager.getInstance().initSdkIfNeeded(debug);
        PangolinAdManager.getInstance().loadAdForPlot(plot);
        // Success is reported right after loadAdForPlot returns, not from any load callback.
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }

    /** Preloads the feed ads the first screens show. */
    public void prepareAds(Activity activity) {
        // The SDK is started before the feed preload is requested from it.
        PangolinAdManager.getInstance().initSdkIfNeeded(debug);
        PangolinAdManager.getInstance().initVideoFeedAd();
    }

    /** The incentive ("KA") ad of the box placement's first slot. */
    public void loadKaAd(Activity activity, int isWaiting, IOnKaAdListener listener) {
        // Uses the first usable ad of BOX_APP_INSTALL whatever its source; with no ad, onAdFailed
        // is called.
        AdItemModel2 item = getFirstAdItem(AdPlot.BOX_APP_INSTALL);
        if (item == null) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        // The model carries the placement name, the slot and the source code as text, such as "1"
        // for adFrom 1; a fresh KaAdManager shows each one.
        KaAdModel model = new KaAdModel();
        model.setAdIdKey(AdPlot.BOX_APP_INSTALL.name());
        model.setAdslotid(item.getAdSlotId());
        model.setSource(String.valueOf(item.getAdFrom()));
        new KaAdManager().showAd(activity, model, listener);
    }

    // Feed and video ads.

    public void bindVideoFeedAdWithCache(int position, IAdView adView, VideoItemModel model, Map<IAdView, TTAppDownloadListener> downloadListeners,
                                         OnFeedAdActionListener listener, String source, SparseArray<SoftReference<NativeUnifiedADData>> nativeAds) {
        bindVideoFeedAd(position, adView, model, downloadListeners, listener, source);
    }

    /** The item's ad when it has one, else the video feed's ad. */
    public void bindVideoFeedAd(int position, IAdView adView, VideoItemModel model, Map<IAdView, TTAppDownloadListener> downloadListeners,
                                OnFeedAdActionListener listener, String source) {
        // An item that already holds a source-2 feed object is bound from that object. Otherwise
        // the placement's first ad is bound, and its result reaches no listener.
        if (model != null && model.getAdData() instanceof TTFeedOb) {
            bindFeedAdWithData(position, model.getAdData(), adView, source, listener);
        } else {
            AdItemModel2 item = getFirstAdItem(AdPlot.VIDEO_FEED);
            bindAdItem(position, AdPlot.VIDEO_FEED, adView, null, item);
        }
    }

    public void bindFeedAdWithData(int position, Object data, IAdView adView, String source, OnFeedAdActionListener listener) {
        if (data instanceof TTFeedOb && adView != null) {
            // The source is set to 2 and the view made visible before binding, since the data is a
            // source-2 object.
            adView.setAdFrom(2);
            adView.setVisibility(View.VISIBLE);
            // The slot passed is the first source-2 slot of VIDEO_FEED, whichever placement the
            // data was pooled for.
            BindAdViewUtil.bindAdViewWithTag(adView, (TTFeedOb) data, getSlotIdFromList(AdPlot.VIDEO_FEED, 2), AdPlot.VIDEO_FEED);
        } else {
            bindAdPlotView(AdPlot.VIDEO_FEED, adView, null);
        }
    }

    public void bindVideoAdToView(VideoItemModel model, IAdView adView, String advertId, Activity activity, OnFeedAdActionListener listener) {
        bindFeedAdWithData(-99, model == null ? null : model.getAdData(), adView, advertId, listener);
    }

    private static boolean isVideoAd(Object data) {
        // Only image modes 5 and 15 count as video; any other mode, or data that is not a source-2
        // feed object, does not.
        return data instanceof TTFeedOb && (((TTFeedOb) data).getImageMode() == 5 || ((TTFeedOb) data).getImageMode() == 15);
    }

    public boolean isVideoAdReady(VideoItemModel model, IAdView adView, int position, SparseArray<SoftReference<NativeUnifiedADData>> nativeAds) {
        return model != null && isVideoAd(model.getAdData());
    }

    /** Plays the item's video ad in the view; false when the item has none. */
    public boolean playVideoAd(VideoItemModel model, IAdView adView, OnAdVideoPlayListener listener,
                               SparseArray<SoftReference<NativeUnifiedADData>> nativeAds, Activity activity) {
        if (model == null || adView == null || !isVideoAd(model.getAdData())) {
            return false;
        }
        // The listener goes to PangolinAdManager rather than to the view, and the ad's own view
        // from getObView is then set into adView.
        PangolinAdManager.getInstance().setVideoPlayListener(listener);
        adView.setVideoView(((TTFeedOb) model.getAdData()).getObView());
        return true;
    }

    public boolean playVideoAdInLayout(VideoItemModel model, int position, IAdView adView, boolean autoSkip, LinearLayout infoLayout,
                                       TextView skipView, LinearLayout muteLayout, TextView muteView, OnAdVideoPlayListener listener,
                                       SparseArray<SoftReference<NativeUnifiedADData>> nativeAds, Activity activity) {
        boolean playing = playVideoAd(model, adView, listener, nativeAds, activity);
        // The info row shows only while an ad plays and is hidden when there is none.
        if (infoLayout != null) {
            infoLayout.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
        return playing;
    }

    public void setVideoPlayListener(int position, OnAdVideoPlayListener listener) {
        PangolinAdManager.getInstance().setVideoPlayListener(listener);
    }

    /** Gives the ad items (type 1) of the list (up to cacheNum) a pooled Pangle ad each. */
    public void cacheVideoAds(AdPlot plot, boolean loadVideo, boolean holder, int fetchNum, int cacheNum, List<VideoItemModel> items) {
        if (items == null) {
            return;
        }
        // Stops at cacheNum or at the end of the list. For example, cacheNum 3 over [video, ad,
        // ad, ad] fills items 1 and 2 only.
        for (int i = 0; i < items.size() && i < cacheNum; i++) {
            VideoItemModel item = items.get(i);
            // Items that already hold ad data keep it, so repeated calls only fill empty ad items.
            if (item != null && item.getItemType() == 1 && item.getAdData() == null) {
                // The pool key is the 1-based index as text, so item 2 asks for "3". If null comes
                // back, the item stays empty and a later call tries again.
                item.setAdData(PangolinAdManager.getInstance().getCachedFeedOb(plot, String.valueOf(i + 1), -99));
            }
        }
    }

    /** A stripe shows on a video (not on an ad) while the stripe placement is usable. */
    public boolean canShowStripeAd(VideoItemModel model, FeedStripeAdView view) {
        // True only for an item with no ad data while VIDEO_STRIPE has a usable first ad.
        return view != null && model != null && model.getAdData() == null && getFirstAdItem(AdPlot.VIDEO_STRIPE) != null;
    }

    // The ad being watched.

    public void showAdTimer(Activity activity, String slotId, AdPlot plot, boolean video) {
        // Only the placement and slot are recorded. They stay until hideAdTimer, onActivityPause,
        // stopAds, resetAdState or reset clears them.
        timerPlot = plot;
        timerSlotId = slotId;
    }

    public void hideAdTimer() {
        timerPlot = null;
        timerSlotId = null;
    }

    /** Reports a click on the ad being watched. */
    public void reportAdClick() {
        if (timerPlot != null) {
            // Nothing is reported when no ad is being watched; the position sent is AdUtil's code
            // for the placement.
            ReportUtil.reportAdClick(ReportInfo.newInstance().setPosition(AdUtil.getPlotCode(timerPlot)).setSlotId(timerSlotId));
        }
    }

    public void onActivityPause(Activity activity) {
        hideAdTimer();
    }

    public void stopAds() {
        hideAdTimer();
    }

    /** Ads go on: the config is fetched again when none has come. */
    public void resumeAd() {
        // Also serves as a retry point for a fetch that failed at start.
        if (config == null) {
            requestConfig();
        }
    }

    public void resetAdState() {
        // Clears the reward manager's state together with the watched ad.
        ReAdManager.getInstance().reset();
        hideAdTimer();
    }

    /** Forgets the fetched config and fetches it again. */
    public void reset() {
        // Cleared first so getAdConfig falls back to the last start's stored config until the new
        // fetch lands.
        config = null;
        resetAdState();
        requestConfig();
    }
}
