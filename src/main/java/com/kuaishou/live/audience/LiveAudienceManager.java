/*
 * Holds process-wide configuration for the audience SDK in a lazily created singleton. Callers
 * chain the setters and then call build(), which initializes the logger and then the live player
 * SDK from the stored application and SdkConfig. Getters expose the stored objects to the rest of
 * the SDK. The setters must run before build(), because build() reads the application, ApiConfig
 * and SdkConfig when it is called, and a null SdkConfig makes buildPlayerConfig throw.
 */
package com.kuaishou.live.audience;

import android.app.Application;
import android.content.Context;

import com.kuaishou.live.audience.api.ApiConfig;
import com.kuaishou.live.audience.config.SdkConfig;
import com.kuaishou.live.audience.statistics.StatisticsListener;
import com.kuaishou.live.audience.kwai.LiveConfig;
import com.kwai.video.ksliveplayer.LibraryLoader;
import com.kwai.video.ksliveplayer.LivePlayerConfig;
import com.kwai.video.ksliveplayer.LivePlayerSdk;

public class LiveAudienceManager {
    private static LiveAudienceManager ins;
    private Application application;
    private ApiConfig apiConfig;
    private SdkConfig sdkConfig;
    private StatisticsListener statisticsListener;
    private AudienceListener listener;
    private LiveConfig liveConfig;
    private com.kwai.video.ksliveplayer.switcher.Switcher switcher;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static LiveAudienceManager getInstance() {
        if (ins == null) {
            ins = new LiveAudienceManager();
        }
        return ins;
    }

    /**
     * The switcher (if one was set) and the library loader are both installed before
     * LivePlayerSdk.init is called.
     */
    private void initPlayer() {
        if (switcher != null) {
            com.kwai.video.ksliveplayer.switcher.SwitcherManager.getInstance().setSwitcher(switcher);
        }

        // native libraries of the player are loaded through the app's loader
        LivePlayerSdk.setLibraryLoader(new LibraryLoader() {
            @Override
            public void loadLibrary(String str) {
                // Reads the application field each time a library is loaded, not when the loader
                // is created, so it uses whatever setApplication stored.
                com.loader.kwai.KwaiLoaderFactory.loadLibrary(application, str);
            }
        });
        LivePlayerSdk.init(application, buildPlayerConfig());
    }

    /**
     * Copies only the app id, app version and device id from sdkConfig into the player config.
     */
    private LivePlayerConfig buildPlayerConfig() {
        LivePlayerConfig config = new LivePlayerConfig();
        config.appId = sdkConfig.getAppId();
        config.appVersion = sdkConfig.getAppVersion();
        config.deviceId = sdkConfig.getDeviceId();
        return config;
    }

    public LiveAudienceManager setApplication(Application app) {
        this.application = app;
        return this;
    }

    public LiveAudienceManager setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public LiveAudienceManager setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
        return this;
    }

    public LiveAudienceManager setStatisticsListener(StatisticsListener listener) {
        this.statisticsListener = listener;
        return this;
    }

    public LiveAudienceManager setListener(AudienceListener listener) {
        this.listener = listener;
        return this;
    }

    public LiveAudienceManager setLiveConfig(LiveConfig liveConfig) {
        this.liveConfig = liveConfig;
        return this;
    }

    /**
     * Initializes the logger first and the player second.
     */
    public void build() {
        AudienceLogger.init(application, apiConfig, sdkConfig);
        initPlayer();
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Context getApplicationContext() {
        return application;
    }

    public LiveConfig getLiveConfig() {
        return liveConfig;
    }

    public StatisticsListener getStatisticsListener() {
        return statisticsListener;
    }

    public AudienceListener getListener() {
        return listener;
    }
}
