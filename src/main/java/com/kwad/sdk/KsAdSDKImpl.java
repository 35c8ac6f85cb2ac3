package com.kwad.sdk;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.kuaishou.live.audience.LiveAudienceManager;
import com.kuaishou.live.audience.api.ApiConfig;
import com.kuaishou.live.audience.config.SdkConfig;
import com.kwad.sdk.export.proxy.AdLocationProxy;
import com.kwad.sdk.live.slide.detail.params.LiveAppInfo;
import com.kwad.sdk.live.slide.detail.params.LiveSdkInfo;
import com.kwad.sdk.live.slide.detail.params.LiveServerConfig;

/**
 * The SDK's state: the app's id and context. Init also sets up the live audience library with the
 * app's, the SDK's and the live server's info.
 */
public final class KsAdSDKImpl {
    /**
     * Built eagerly, one per process. getAppId and getContext return null until init runs.
     */
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();
    private Context context;
    private String appId;

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        // Keeps the application context rather than the caller's, so a passed Activity is not
        // held. The cast below relies on it being the Application.
        this.context = context.getApplicationContext();
        this.appId = appId;
        String deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and the live config then gets an empty id.
        String liveId = deviceId == null ? "" : deviceId;
        LiveAudienceManager.getInstance()
                .setApplication((Application) this.context)
                .setSdkConfig(new SdkConfig(new LiveAppInfo(liveId)))
                .setApiConfig(new ApiConfig(new LiveSdkInfo(liveId), new LiveServerConfig()))
                .build();
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    /** The host's location; this host hands in none, so the device's last known one is used. */
    public AdLocationProxy getProxyForAdLocation() {
        return null;
    }
}
