package com.kuaishou.live.audience.config;

import com.kuaishou.live.audience.a.a;

/**
 * The app as the live player knows it.
 */
public class SdkConfig {
    private final a appInfo;

    public SdkConfig(a appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppId() {
        return appInfo.k();
    }

    public String getAppVersion() {
        return appInfo.d();
    }

    public String getDeviceId() {
        return appInfo.c();
    }
}
