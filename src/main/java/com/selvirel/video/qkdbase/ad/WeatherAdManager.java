/*
 * Keeps the weather ad configuration in a process-wide singleton. requestAdConfig fetches it over
 * Retrofit and updateAdConfig stores it in memory and shared preferences, while getAdConfig falls
 * back through the app-start copy, the saved JSON and a bundled asset. getAdListModel maps each
 * AdPlot to its slice of that config. loadAd takes the first item of the slice and hands it to the
 * source manager chosen by the item's adFrom number, retrying once with a saved item when the
 * source reports code -99. initFeedAd fills ad rows in a news list from per-source caches, tries a
 * backup source, and drops rows that stay empty past the first page; any row whose ad version
 * differs from the config's triggers a refetch, guarded by the adVersionChecking flag and a
 * five-second throttle.
 */
package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.weather.model.WeatherSuggestion;
import com.selvirel.sdk.weather.service.WeatherService;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.cpc.CpcAdManager2;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;
import com.selvirel.video.qkdbase.ad.gdt.GdtAdLocalManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.api.ad.listener.IOnLoadAdListener;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdTagCacheManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.video.qkdbase.ad.wy.WyAdManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

/**
 * 新天气广告配置加载
 */
public class WeatherAdManager {

    /**
     * Shared-preferences key under which updateAdConfig saves the config object and from which
     * getAdConfig reads it back as JSON.
     */
    public static final String adConfigSpKey = "key_ad_config_weather";
    /**
     * In-memory config; while it is null, each getAdConfig call walks its fallback chain again.
     */
    private AdConfigModel2 adConfig;
    /**
     * Menus from the latest successful fetch; unlike the config they are not persisted, so they
     * stay null until a fetch succeeds in this process.
     */
    private WeatherAdMenus weatherAdMenus;
    /**
     * Parsed bundled-asset config, cached after the first successful read.
     */
    private AdConfigModel2 assetAdConfig;
    /**
     * Epoch milliseconds of the last request sent, used by the five-second throttle in
     * requestAdConfig.
     */
    private long lastRequestTime;
    /**
     * True while a version-triggered fetch is pending; checkAdVersion starts no fetch while it is
     * set, and the throttle exit and both Retrofit callbacks of requestAdConfig clear it.
     */
    private boolean adVersionChecking;
    /**
     * Created lazily on the thread that first calls scheduleHomePushAd, so that thread needs a
     * Looper; each schedule removes earlier posts, so it holds at most one pending push.
     */
    private Handler pushHandler;
    /**
     * Refreshed from the config by every getAdListModel call, and lazily by getRefreshFrequency
     * while it is zero or less.
     */
    private int refreshFrequency;
    private int leftFloatRefreshCount;
    private AdPersonalLayout exitInterceptLayout;
    /**
     * Copy-on-write so a listener can remove itself inside onConfigLoaded while requestAdConfig
     * iterates, with no ConcurrentModificationException; the loop walks the snapshot taken when it
     * began.
     */
    private List<OnGetWeatherAdConfigListener> configListeners = new CopyOnWriteArrayList<>();
    /**
     * Last view given to bindWeatherAdView or bindWeatherAdViewWithListener; setAdVisible acts on
     * it and detachWeatherAdView clears it.
     */
    private IWeatherAdView weatherAdView;
    public static final String logTag = "WeatherAdManager";

    /**
     * Initialization-on-demand holder: the instance is built when getInstance first touches
     * Holder, and JVM class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static WeatherAdManager instance = new WeatherAdManager();
    }

    public static WeatherAdManager getInstance() {
        return Holder.instance;
    }

    public void requestAdConfig() {
        long now = System.currentTimeMillis();
        // Calls within 5000 ms of the previous request return without notifying listeners; e.g. a
        // call at t=3000 after one at t=0 stops here. The flag is cleared so a later version check
        // can try again.
        if (now - lastRequestTime < 5000) {
            adVersionChecking = false;
            return;
        }
        // Stamped before the result is known, so a failed request also blocks new requests for
        // five seconds.
        lastRequestTime = System.currentTimeMillis();
        WeatherService.getAdConfig().enqueue(new Callback<AdConfigResponse>() {
            @Override
            public void onResponse(Call<AdConfigResponse> call, Response<AdConfigResponse> response) {
                // Clears the flag that checkAdVersion sets, so a later version mismatch can
                // request again. A failed or dropped request clears it as well.
                adVersionChecking = false;
                try {
                    AdConfigResponse body = response.body();
                    // A missing body or missing config counts as failure for listeners; menus
                    // arriving without a config are not applied.
                    if (body == null) {
                        notifyListenersFailed();
                        return;
                    }
                    AdConfigResponse.AdConfig2 configData = body.getData();
                    if (configData == null || configData.getAdConfig() == null) {
                        notifyListenersFailed();
                        return;
                    }
                    AdConfigModel2 config = configData.getAdConfig();
                    WeatherAdMenus menus = configData.getWeatherAdMenus();
                    // Stored before listeners run, so a listener reading getAdConfig or
                    // getWeatherAdMenus sees the new values.
                    updateAdConfig(config, menus);

                    if (configListeners == null || configListeners.isEmpty()) {
                        return;
                    }
                    // menus is passed on as received, without a null check; listeners stay
                    // registered unless they remove themselves.
                    for (OnGetWeatherAdConfigListener l : configListeners) {
                        l.onConfigLoaded(config, menus);
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(Call<AdConfigResponse> call, Throwable t) {
                adVersionChecking = false;
                notifyListenersFailed();
            }

            // Shared by the empty-body, missing-config and network-failure paths.
            private void notifyListenersFailed() {
                if (configListeners == null || configListeners.isEmpty()) {
                    return;
                }
                for (OnGetWeatherAdConfigListener l : configListeners) {
                    l.onConfigFailed();
                }
            }
        });
    }

    public void updateAdConfig(AdConfigModel2 config, WeatherAdMenus menus) {
        // A null config is ignored entirely, so the menus passed with it are not stored either.
        if (config == null) {
            return;
        }
        // Persisted before the fields are set so getAdConfig can rebuild it from JSON after a
        // later process start.
        SpUtil.putObject(adConfigSpKey, config);
        adConfig = config;
        weatherAdMenus = menus;
    }

    public AdConfigModel2 getAdConfig() {
        // Fallback order: memory, then the copy held by AppStartManager, then the JSON saved under
        // adConfigSpKey, then the bundled asset. Whatever is found is cached in adConfig, so later
        // calls skip the chain.
        if (adConfig == null) {
            DLog.debug("AdManager2 getAdConfig init 1");
            adConfig = AppStartManager.getInstance().getAdConfig();

            if (adConfig == null) {
                String configJson = SpUtil.getString(adConfigSpKey, "");
                if (TextUtils.isEmpty(configJson)) {
                    // With no saved JSON the asset config is used and cached here; if the asset
                    // read also failed, adConfig stays null and the next call walks the chain
                    // again.
                    adConfig = loadAssetAdConfig();
                    return adConfig;
                }

                // If parsing yields null, adConfig stays null and the next call retries.
                adConfig = JsonUtil.fromJson(configJson, AdConfigModel2.class);
            }
            DLog.debug("AdManager2 getAdConfig init 2");
        }
        return adConfig;
    }

    public AdConfigModel2 loadAssetAdConfig() {
        // Read at most once per success; a failure leaves assetAdConfig null, so the next call
        // reads the asset again.
        if (assetAdConfig == null) {
            try {
                StringBuilder result = new StringBuilder();
                AssetManager assets = ContextUtil.getContext().getAssets();
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assets.open("weather_ad_config.json")));
                String line;
                // Lines are joined without separators, which keeps JSON intact because its line
                // breaks are only whitespace.
                while ((line = bf.readLine()) != null) {
                    result.append(line);
                }
                assetAdConfig = JsonUtil.fromJson(result.toString(), AdConfigModel2.class);
            } catch (Throwable e) {
            }
        }
        return assetAdConfig;
    }

    public AdListModel2 getAdListModel(AdPlot plot) {
        // Returns null for a null plot, a missing or disabled config, or a plot not handled by the
        // switch.
        if (plot == null) {
            return null;
        }
        AdConfigModel2 config = getAdConfig();
        if (config == null || !config.isEnable()) {
            return null;
        }
        // Side effect: every lookup copies both counters from the current config, so they follow a
        // newly fetched config the next time any plot is looked up.
        refreshFrequency = config.getWeatherAdRefreshFrequency();
        leftFloatRefreshCount = config.getWeatherLeftFloatRefreshCount();
        AdListModel2 adModel = null;
        switch (plot) {
            case WEATHER_NEWS_FEED:
                adModel = config.getNewsFeedAd();
                break;
            case WEATHER_TOP_STRIPE:
                adModel = config.getTopStripeAd();
                break;
            case WEATHER_TEXTUAL:
                adModel = config.getTextualAd();
                break;
            case WEATHER_SUPERSCRIPT_TEXTUAL_1:
                adModel = config.getSuperscriptTextualAd1();
                break;
            case WEATHER_SUPERSCRIPT_TEXTUAL_2:
                adModel = config.getSuperscriptTextualAd2();
                break;
            case WEATHER_IMAGE_STRIPE_1:
                adModel = config.getImageStripeAd1();
                break;
            case WEATHER_IMAGE_STRIPE_2:
                adModel = config.getImageStripeAd2();
                break;
            case WEATHER_IMAGE_STRIPE_7W_1:
                adModel = config.getImageStripeAd7w1();
                break;
            case WEATHER_IMAGE_STRIPE_7W_2:
                adModel = config.getImageStripeAd7w2();
                break;
            case WEATHER_IMAGE_STRIPE_AQI_1:
                adModel = config.getImageStripeAdAqi1();
                break;
            case WEATHER_IMAGE_STRIPE_AQI_2:
                adModel = config.getImageStripeAdAqi2();
                break;
            case WEATHER_LOCATION:
                adModel = config.getLocationBottomAd();
                break;
            case WEATHER_EXIT_INTERCEPT:
                adModel = config.getExitInterceptAd();
                break;
            case WEATHER_LOCK_SCREEN:
                adModel = config.getLockScreenAd();
                break;
            case WEATHER_PUSH:
                adModel = config.getWeatherHomePushAd();
                break;
            case WEATHER_LEFT_FLOAT:
                adModel = config.getWeatherLeftFloatAd();
                break;
            case WEATHER_LEFT_FLOAT_7W:
                adModel = config.getWeatherLeftFloatAd7w();
                break;
            case WEATHER_LEFT_FLOAT_AQI:
                adModel = config.getWeatherLeftFloatAdAqi();
                break;
            // Any other AdPlot value leaves adModel null.
            default:
                break;
        }
        return adModel;
    }

    /**
     * 名调大图的广告
     */
    public boolean isLargeImageAd(AdPlot plot) {
        // Delegates to getAdListModel, so a missing or disabled config also gives false, and the
        // call refreshes the cached counters.
        AdListModel2 adModel = getAdListModel(plot);
        if (adModel == null) {
            return false;
        }
        return adModel.isWeatherLargeImgAd();
    }

    /**
     * 刷新频率
     */
    public int getRefreshFrequency() {
        // Zero or less counts as unset and is re-read on each call, so a config value of 0 costs a
        // config lookup every time.
        if (refreshFrequency <= 0) {
            AdConfigModel2 config = getAdConfig();
            if (config != null) {
                refreshFrequency = config.getWeatherAdRefreshFrequency();
            }
        }
        return refreshFrequency;
    }

    /**
     * 左侧悬浮广告连续刷新N次
     */
    public int getLeftFloatRefreshCount() {
        // Same lazy rule as getRefreshFrequency: zero or less is re-read from the config.
        if (leftFloatRefreshCount <= 0) {
            AdConfigModel2 config = getAdConfig();
            if (config != null) {
                leftFloatRefreshCount = config.getWeatherLeftFloatRefreshCount();
            }
        }
        return leftFloatRefreshCount;
    }

    public AdMenu getTopAdMenu() {
        // The three menu getters read only the in-memory menus, never the persisted config, so
        // they return null until a fetch has succeeded.
        WeatherAdMenus weatherAdMenus = getWeatherAdMenus();
        if (weatherAdMenus == null) {
            return null;
        }
        return weatherAdMenus.getWeatherTopAdMenu();
    }

    public AdMenu getBubbleFloatAdMenu() {
        WeatherAdMenus weatherAdMenus = getWeatherAdMenus();
        if (weatherAdMenus == null) {
            return null;
        }
        return weatherAdMenus.getBubbleFloatAdMenu();
    }

    public List<WeatherSuggestion.Item> getLifeIndexAdMenus() {
        WeatherAdMenus weatherAdMenus = getWeatherAdMenus();
        if (weatherAdMenus == null) {
            return null;
        }
        return weatherAdMenus.getLifeIndexAdMenus();
    }

    public WeatherAdMenus getWeatherAdMenus() {
        return weatherAdMenus;
    }

    public List<AdItemModel2> getAdList(AdPlot plot) {
        AdConfigModel2 config = getAdConfig();
        if (config == null || !config.isEnable()) {
            return null;
        }

        // Unlike loadAd, this also requires the slice's isAdUseable flag, so a slice with items
        // but the flag off gives null here.
        AdListModel2 adModel = getAdListModel(plot);
        if (adModel == null || !adModel.isAdUseable()) {
            return null;
        }
        return adModel.getAdList();
    }

    public String getAdSlotId(AdPlot plot, int from) {
        List<AdItemModel2> adItems = getAdList(plot);
        if (adItems == null) {
            return null;
        }
        // The first item with a matching source wins; e.g. from=3 with items from sources 1, 3, 3
        // returns the slot id of the second item.
        for (AdItemModel2 adItem : adItems) {
            if (adItem.getAdFrom() == from) {
                return adItem.getAdSlotId();
            }
        }
        return null;
    }

    /**
     * 广告大图
     */
    public void showLargeImageAd(int from, IWeatherLargeImageAdView view, NewsItemModel itemModel, OnAdActionListener listener, String adTag) {
        view.setAdFrom(from);
        // The click listener is cleared before binding so a reused view does not keep the handler
        // of its previous ad.
        view.setOnAdClickListener(null);

        // Source numbers 1 to 4 select the CPC, Pangolin, GDT and Wy managers; any other number
        // binds nothing. The plot passed is always WEATHER_NEWS_FEED.
        switch (from) {
            case 1:
                CpcAdManager2.getInstance().bindNewsFeedAd(AdPlot.WEATHER_NEWS_FEED, itemModel, view, listener, adTag);
                break;
            case 2:
                PangolinAdManager.getInstance().bindWeatherNewsAd(AdPlot.WEATHER_NEWS_FEED, itemModel, view, listener, adTag);
                break;
            case 3:
                GdtAdLocalManager.getInstance().bindWeatherNewsAd(AdPlot.WEATHER_NEWS_FEED, itemModel, view, listener, adTag);
                break;
            case 4:
                WyAdManager.getInstance().bindWeatherNewsAd(AdPlot.WEATHER_NEWS_FEED, itemModel, view, listener, adTag);
                break;
            default:
                break;
        }
    }

    public void loadAdDelayed(AdPlot plot, IWeatherAdView adView) {
        // nextInt(1500) yields 0 to 1499, so the delay runs from 1500 to 2999 ms.
        int delayTime = new Random().nextInt(1500) + 1500;//1.5~3秒之间
        // Posted through the view, so the load runs on the UI thread.
        adView.getCurrentView().postDelayed(() -> loadAdWithoutListener(plot, adView), delayTime);
    }

    public void loadAdWithoutListener(AdPlot plot, IWeatherAdView adView) {
        loadAd(plot, adView, null);
    }

    public void loadAd(AdPlot plot, IWeatherAdView adView, OnLoadAdListener listener) {
        if (adView == null) {
            return;
        }
        // The plot is set before any check, so even a view that ends up empty knows its placement.
        adView.setAdPlot(plot);

        AdListModel2 adModel = getAdListModel(plot);
        // Both the missing-slice and empty-list cases report -99, but only the empty-list case
        // hides the view.
        if (adModel == null) {
            if (listener != null) {
                listener.onAdLoadFailed(plot, -99);
            }
            return;
        }
        List<AdItemModel2> adItems = adModel.getAdList();
        if (adItems == null || adItems.isEmpty()) {
            adView.setVisibility(View.GONE);
            DLog.debug(logTag, plot + " no ad-- ");
            if (listener != null) {
                listener.onAdLoadFailed(plot, -99);
            }
            return;
        }
        // Only the first configured item is bound directly; a backup comes from
        // AdUtil.getSaveAdItem, not from later items in this list.
        AdItemModel2 adItem = adItems.get(0);

        adView.setAdFrom(adItem.getAdFrom());
        adView.setAdInfo(adItem);
        adView.registerObserver();
        // -99 marks the first attempt; a retry passes the failed item's source number instead.
        bindAd(-99, plot, adView, listener, adItem);
    }

    private void bindAd(int errorCode, AdPlot plot, IWeatherAdView adView, OnLoadAdListener listener, AdItemModel2 adItem) {
        // Wraps the caller's listener: a failure reported with -99 gets one retry with a saved
        // item, and any other code hides the view and is passed on.
        OnLoadAdListener adListener = new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdPlot plot, int errorCode) {
                // This parameter shadows bindAd's errorCode, so the test uses the code the source
                // manager reports.
                if (errorCode == -99) {
                    AdItemModel2 savedItem = AdUtil.getSaveAdItem(adItem.getAdFrom(), plot);
                    if (savedItem != null) {
                        DLog.error(logTag, plot + ", failed ad = " + adItem.getAdFrom() + ", bindSave  = " + savedItem.getAdFrom());
                        adView.setAdFrom(savedItem.getAdFrom());
                        adView.setAdInfo(adItem);
                        // The retry hands the failed item's source number, e.g. 2 after a Pangolin
                        // failure, to the next manager as errorCode.
                        bindAd(adItem.getAdFrom(), plot, adView, listener, savedItem);
                    } else {
                        adView.setVisibility(View.GONE);
                        adView.onAdFailed();
                        if (listener != null) {
                            listener.onAdLoadFailed(plot, errorCode);
                        }
                        DLog.error(logTag, plot + ", failed ad = " + adItem.getAdFrom() + ", no save ad -----");
                    }
                } else {
                    // Any code other than -99 is final: the view is hidden, told of the failure,
                    // and the caller gets the same code.
                    adView.setVisibility(View.GONE);
                    adView.onAdFailed();
                    if (listener != null) {
                        listener.onAdLoadFailed(plot, errorCode);
                    }
                    DLog.error(logTag, plot + ", failed save ad = " + adItem.getAdFrom());
                }
            }

            @Override
            public void onAdLoadSuccess(AdPlot plot, int errorCode) {
                // Success is forwarded unchanged; the view is left as the source manager set it.
                if (listener != null) {
                    listener.onAdLoadSuccess(plot, errorCode);
                }
                DLog.error(logTag, plot + ", onAdLoadSuccess ad = " + adItem.getAdFrom());
            }
        };

        DLog.info(logTag, plot + ", bindWeatherAd = " + adItem.getAdFrom());
        // With no slot id the caller is told at once with the incoming errorCode; the view is
        // neither reset nor hidden, and the wrapper's retry is not used.
        if (TextUtils.isEmpty(adItem.getAdSlotId())) { // 没有slotId
            if (listener != null) {
                listener.onAdLoadFailed(plot, errorCode);
            }
            return;
        }
        // Reset only after the slot check, so a view with no slot id keeps its current content.
        adView.reset();
        // Same numbering as showLargeImageAd; an unknown number binds nothing and no callback
        // fires.
        switch (adItem.getAdFrom()) {
            case 1:
                CpcAdManager2.getInstance().bindWeatherAd(adItem, plot, adView, errorCode, adListener);
                break;
            case 2:
                PangolinAdManager.getInstance().bindWeatherAd(adItem, plot, adView, errorCode, adListener);
                break;
            case 3:
                GdtAdLocalManager.getInstance().bindWeatherAd(adItem, plot, adView, errorCode, adListener);
                break;
            case 4:
                WyAdManager.getInstance().bindWeatherAd(adItem, plot, adView, errorCode, adListener);
                break;
            default:
                break;
        }
    }

    public void bindTopAdMenu(Activity activity, SimpleDraweeView sdvIcon) {
        if (sdvIcon == null) {
            return;
        }
        // Runs 800 ms later on the UI thread through the icon's own message queue.
        sdvIcon.postDelayed(() -> {
            if (sdvIcon == null) {
                return;
            }
            DLog.info(logTag, "bindWeatherTopAdMenu  1 ");
            AdMenu adMenu = getTopAdMenu();
            // With no menus yet the icon is hidden and a listener waits for a fetch. It removes
            // itself on success but stays registered after onConfigFailed, so a later successful
            // fetch still renders the icon.
            if (adMenu == null) {
                sdvIcon.setVisibility(View.GONE);
                addConfigListener(new OnGetWeatherAdConfigListener() {
                    @Override
                    public void onConfigLoaded(AdConfigModel2 config, WeatherAdMenus menus) {
                        removeConfigListener(this);
                        renderAdMenu(true, menus.getWeatherTopAdMenu(), activity, sdvIcon);
                    }

                    @Override
                    public void onConfigFailed() {
                        DLog.debug(logTag, "1 bindWeatherTopAdMenu  is null ");
                        sdvIcon.setVisibility(View.GONE);
                    }
                });
                return;
            }
            renderAdMenu(true, adMenu, activity, sdvIcon);
        }, 800);
    }

    public void bindBubbleFloatAdMenu(Activity activity, SimpleDraweeView sdvIcon) {
        if (sdvIcon == null) {
            return;
        }
        // Same flow as bindTopAdMenu, but for the bubble-float menu and with from set to 1 in
        // reports.
        sdvIcon.postDelayed(() -> {
            if (sdvIcon == null) {
                return;
            }
            DLog.info(logTag, "bindWeatherBubbleFloatAdMenu  2 ");
            AdMenu adMenu = getBubbleFloatAdMenu();
            if (adMenu == null) {
                sdvIcon.setVisibility(View.GONE);
                DLog.debug(logTag, "2 bindWeatherBubbleFloatAdMenu  is null ");
                addConfigListener(new OnGetWeatherAdConfigListener() {
                    @Override
                    public void onConfigLoaded(AdConfigModel2 config, WeatherAdMenus menus) {
                        removeConfigListener(this);
                        renderAdMenu(false, menus.getBubbleFloatAdMenu(), activity, sdvIcon);
                    }

                    @Override
                    public void onConfigFailed() {
                        DLog.debug(logTag, "1 bindWeatherTopAdMenu  is null ");
                        sdvIcon.setVisibility(View.GONE);
                    }
                });
                return;
            }
            renderAdMenu(false, adMenu, activity, sdvIcon);
        }, 800);
    }

    private void renderAdMenu(boolean fromTop, AdMenu adMenu, Activity activity, SimpleDraweeView sdvIcon) {
        // Event 4029 is sent with action 0 on each render and action 1 on each click below; from
        // is 0 for the top menu and 1 for the bubble float.
        ReportUtil.create(4029)
                .put("action", "0")
                .put("from", fromTop ? "0" : "1")
                .report();
        sdvIcon.setVisibility(View.VISIBLE);
        // The icon is decoded at 46 by 46 dp and center-cropped, with a transparent placeholder.
        LoadImageUtil.loadImage(sdvIcon, adMenu.getIcon(), R.color.transparent, new ResizeOptions(ScreenUtil.dp2px(46.0F), ScreenUtil.dp2px(46.0F)),
                ScalingUtils.ScaleType.CENTER_CROP, 0, null);
        sdvIcon.setOnClickListener(v -> {
            // The click opens the menu's jump URL through the router, then reports it with that
            // URL.
            RouterUtil.openSpecifiedPage(activity, Uri.parse(adMenu.getJumpUrl()));
            ReportUtil.create(4029)
                    .put("action", "1")
                    .put("from", fromTop ? "0" : "1")
                    .put("url", adMenu.getJumpUrl())
                    .report();
        });
    }

    /**
     * 首页推送广告（按配置延时弹出）
     */
    public void scheduleHomePushAd(Context context) {
        AdConfigModel2 config = getAdConfig();
        // Nothing is scheduled when the config is missing or disabled or the push slice is not
        // usable.
        if (config == null || !config.isEnable()) {
            return;
        }
        AdListModel2 pushAdList = config.getWeatherHomePushAd();
        if (pushAdList == null || !pushAdList.isAdUseable()) {
            return;
        }
        if (pushHandler == null) {
            pushHandler = new Handler();
        }
        // Drops any earlier pending push, so repeated calls leave one post timed from the latest
        // call.
        pushHandler.removeCallbacksAndMessages(null);
        int pushDelayTime = config.getWeatherPushDelayTime();
        // The config delay is in seconds; e.g. 10 becomes 10000 ms.
        pushHandler.postDelayed(() -> {
            if (context == null) {
                return;
            }
            // A new push view is built for each run and loaded without a listener, so its result
            // does not come back here.
            WeatherPushAdView pushAdView = new WeatherPushAdView(context);
            loadAdWithoutListener(AdPlot.WEATHER_PUSH, pushAdView);

        }, pushDelayTime * 1000);
    }

    public void loadExitInterceptAd(Context context) {
        // Replaced on every call; a failed load nulls the field, so getExitInterceptLayout returns
        // null until a later load succeeds.
        exitInterceptLayout = new AdPersonalLayout(context);
        loadAd(AdPlot.WEATHER_EXIT_INTERCEPT, exitInterceptLayout, new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdPlot plot, int errorCode) {
                exitInterceptLayout = null;
            }

            @Override
            public void onAdLoadSuccess(AdPlot plot, int errorCode) {
                // On success the plot is recorded in AdTagCacheManager with tag value 1.
                AdTagCacheManager.getInstance().addAdTag(1, plot);
            }
        });
    }

    public void removeExitInterceptAdCache() {
        DLog.debug(logTag, "-----removeExitInterceptAdCache //// request new ad  ");
        // Builds a new layout with the application context; the previous one is simply dropped.
        loadExitInterceptAd(ContextUtil.getContext());
    }

    public AdPersonalLayout getExitInterceptLayout() {
        return exitInterceptLayout;
    }

    public synchronized void initFeedAd(AdPlot plot, boolean isFirstPage, int adBrush, int start, List<NewsItemModel> results) {
        // Synchronized on the singleton, so only one list is processed at a time.
        if (results != null && results.size() != 0) {
            List<NewsItemModel> adItems = new ArrayList<>();
            int devVal = 0;
            // First pass marks every row of item type 1 as an ad slot: item and list positions are
            // 1-based, the list position is offset by start, and adPosition is the 0-based index.
            // E.g. a type-1 row at index 4 with start 20 gets 5, 25 and 4.
            for (int i = 0; i < results.size(); i++) {
                NewsItemModel item = results.get(i);
                if (item.getItemType() == 1) {
                    item.setAdItemPosition(i + 1);
                    item.setAdListPosition(i + 1 + start);
                    item.setAdBrush(adBrush);
                    // Ad data is cleared so each row is refilled from the caches below.
                    item.setAdData(null);
                    item.setAdPosition(i);
                    adItems.add(item);
                }
            }
            if (adItems.size() == 0) {
                return;
            }
            // devVal counts rows removed so far, since each removal shifts later indices down by
            // one; e.g. slots at 3 and 7 with row 3 removed make the second slot index 7 - 1 = 6.
            for (NewsItemModel item : adItems) {
                DLog.debug(logTag, "//// initFeedAd");
                // initFeedAdItem returns false only when it removed the row.
                if (!initFeedAdItem(plot, item, results, isFirstPage, devVal)) {
                    devVal++;
                }
            }
        }
    }

    private boolean initFeedAdItem(AdPlot plot, NewsItemModel item, List<NewsItemModel> results, boolean isFirstPage, int devVal) {
        if (item == null) {
            return true;
        }
        // The adjusted index is used only when the row is removed.
        int adPosition = item.getAdPosition() - devVal;
        int adFrom = item.getAdFrom();
        DLog.debug(logTag, "AdManager initFeedAd--adFrom = " + adFrom);
        // The row's own source is tried first unless AdUtil reports its permission denied; -99 as
        // from1 marks a primary lookup.
        if (!AdUtil.isPermissionDenied(adFrom)) {
            int saveFrom = -99;
            if (getSavedAd(plot, adFrom, saveFrom, item)) {
                return true;
            }
        } else {
            DLog.debug(logTag, plot + " PermissionDenied~ getSaveAd");
        }
        // Backup source from AdUtil; passing adFrom as from1 marks this as a backup lookup, and a
        // hit switches the row's source to it.
        int saveSource = AdUtil.getSaveAdFrom(adFrom, plot);
        if (getSavedAd(plot, saveSource, adFrom, item)) {
            item.setAdFrom(saveSource);
            Log.d(logTag, "getSavedAd from = " + item.getAdFrom());
            return true;
        } else {
            // On the first page an unfilled row is kept rather than removed.
            if (isFirstPage) {
                DLog.debug(logTag, plot + " isFirstPage ~ result failed");
                return true;
            }
            DLog.debug(logTag, plot + " getSaveAd failed ~ remove ad item adPosition = " + adPosition);
            // Removal happens only at a valid adjusted index; otherwise the row stays and true is
            // returned, so devVal does not advance.
            if (ListUtils.isValidPosition(adPosition, results)) {
                DLog.debug(logTag, plot + " getSaveAd failed ~ remove ad ///");
                results.remove(adPosition);
                return false;
            }
        }
        return true;
    }

    private boolean getSavedAd(AdPlot plot, int from2, int from1, NewsItemModel item) {
        // Every lookup may start a config refetch when the row's ad version differs from the
        // config's.
        checkAdVersion(item.getAdVersion());
        // from1 is the source this lookup stands in for, -99 on a primary lookup; its code is
        // saved on the row before any cache is read.
        item.setAdSaveFromEX(AdUtil.getFromEx(from1));
        Object adOb = null;
        switch (from2) {
            case 1:
                DLog.debug("AdManager getAdFromPool--CPC-- AdPlot = " + plot);
                // CPC is read from its pool by plot alone, while the other sources also key on the
                // row's item position and from1.
                adOb = CpcAdPoolManager2.getInstance().getAd(plot);
                DLog.debug(logTag, plot + " cpc广告 AdData is null = " + (adOb == null) + ", isSave = " + (from1 != -99));

                if (adOb == null) {
                    String fromEx = AdUtil.getFromEx(from1);
                    // A fromEx of "-99" is sent as null in the report.
                    fromEx = fromEx.equals("-99") ? null : fromEx;
                    // Only the CPC branch reports an empty cache; the other sources just log.
                    ReportUtil.reportAdError(ReportInfo.newInstance().setFrom("1")
                            .setPosition(AdUtil.getPlotCode(plot))
                            .setSlotId(getAdSlotId(plot, 1))
                            .setErrorMsg("cpc only cache ad cache is empty")
                            .setBrush(String.valueOf(item.getAdBrush()))
                            .setItemPosition(String.valueOf(item.getAdItemPosition()))
                            .setFromEx(fromEx));
                }
                break;

            case 2:
                DLog.debug("AdManager getAdFromPool--PLG-- AdPlot = " + plot);
                adOb = PangolinAdManager.getInstance().getCachedFeedOb(plot, String.valueOf(item.getAdItemPosition()), from1);
                DLog.debug(logTag, plot + " 穿山甲广告 AdData is null = " + (adOb == null) + ", isSave = " + (from1 != -99));
                break;

            case 3:
                DLog.debug("AdManager getAdFromPool--GDT-- AdPlot = " + plot);
                adOb = GdtAdLocalManager.getInstance().getCachedFeedOb(plot, String.valueOf(item.getAdItemPosition()), from1);
                DLog.debug(logTag, plot + " 广点通 AdData is null = " + (adOb == null) + ", isSave = " + (from1 != -99));
                break;

            case 4:
                DLog.debug("AdManager getAdFromPool--GDT-- AdPlot = " + plot);
                adOb = WyAdManager.getInstance().getCachedFeedOb(plot, String.valueOf(item.getAdItemPosition()), from1);
                DLog.debug(logTag, plot + " 万裕 AdData is null = " + (adOb == null) + ", isSave = " + (from1 != -99));
                break;

            default:
                break;
        }
        // A found ad is attached to the row; otherwise its data stays null from initFeedAd.
        if (adOb != null) {
            item.setAdData(adOb);
            return true;
        }
        return false;
    }

    private void checkAdVersion(String itemAdVersion) {
        // Skips when the row has no version, when a version-triggered fetch is pending, or when
        // the versions match.
        if (TextUtils.isEmpty(itemAdVersion)) {
            return;
        }
        if (adVersionChecking) {
            return;
        }
        AdConfigModel2 config = getAdConfig();
        // With no config at all, any versioned row starts a fetch.
        if (config == null) {
            adVersionChecking = true;
            requestAdConfig();
            return;
        }

        if (TextUtils.equals(itemAdVersion, config.getAdVersion())) { // 远端新数据和本地版本相同
            return;
        }
        // The flag is set before the call and cleared by requestAdConfig when throttled or when
        // its callback runs, so version checks start no further fetch until then.
        adVersionChecking = true;
        requestAdConfig();
    }

    /** Fetches the weather ad config. */
    public void initSdk(Context context) {
        requestAdConfig();
    }

    /** Starts the weather home page's pushed ad. */
    public void start() {
        // The push is scheduled with the application context, so the push view is built from it
        // rather than from an Activity.
        scheduleHomePushAd(ContextUtil.getContext());
    }

    /** Binds the placement's ad into the view, which becomes the weather ad view. */
    public void bindWeatherAdView(AdPlot plot, IWeatherAdView adView) {
        weatherAdView = adView;
        loadAdWithoutListener(plot, adView);
    }

    public void bindWeatherAdViewWithListener(AdPlot plot, IWeatherAdView adView, IOnLoadAdListener listener) {
        weatherAdView = adView;
        // A null listener stays null; otherwise the caller's no-argument callbacks are forwarded
        // through an OnLoadAdListener that overrides the matching no-argument methods.
        loadAd(plot, adView, listener == null ? null : new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                listener.onAdLoadSuccess();
            }

            @Override
            public void onAdFailed() {
                listener.onAdFailed();
            }
        });
    }

    public void unbindWeatherAdView(AdPlot plot, IWeatherAdView adView) {
        detachWeatherAdView(adView);
    }

    public void detachWeatherAdView(IWeatherAdView adView) {
        // The view gets onAdFailed even when it is not the current one.
        if (adView != null) {
            adView.onAdFailed();
        }
        // Cleared only for the same instance, so detaching an older view keeps a newer one bound.
        if (weatherAdView == adView) {
            weatherAdView = null;
        }
    }

    public IWeatherAdView getWeatherAdView() {
        return weatherAdView;
    }

    /** Shows or hides the weather ad view. */
    public void setAdVisible(boolean visible) {
        // No-op when no view is bound.
        if (weatherAdView != null) {
            weatherAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void addConfigListener(OnGetWeatherAdConfigListener listener) {
        // Recreated if null, although the field starts non-null and this class never assigns null
        // to it.
        if (configListeners == null) {
            configListeners = new CopyOnWriteArrayList<>();
        }
        // Duplicates are not checked, so a listener added twice is called twice per fetch.
        configListeners.add(listener);
    }

    public void removeConfigListener(OnGetWeatherAdConfigListener listener) {
        if (configListeners == null || configListeners.isEmpty()) {
            return;
        }
        configListeners.remove(listener);
    }

    public void release() {
        // Config and menus are kept for later binds; only the exit layout, the listeners and any
        // pending push are dropped.
        exitInterceptLayout = null;
        if (configListeners != null) {
            configListeners.clear();
        }
        if (pushHandler != null) {
            pushHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called from requestAdConfig's Retrofit callback; onConfigFailed also fires for an empty body
     * or missing config, not only for network errors.
     */
    public interface OnGetWeatherAdConfigListener {
        void onConfigLoaded(AdConfigModel2 config, WeatherAdMenus adMenu);

        void onConfigFailed();
    }
}
