/*
 * Reads the app id, version and device id from the wrapped AppInfo on each call; nothing is
 * cached.
 */
package com.kuaishou.live.audience.config;

import com.kuaishou.live.audience.a.AppInfo;

/**
 * The app as the live player knows it.
 */
public class SdkConfig {
    private final AppInfo appInfo;

    public SdkConfig(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppId() {
        return appInfo.getAppId();
    }

    public String getAppVersion() {
        return appInfo.getAppVersion();
    }

    /**
     * The device id comes from AppInfo.getLiveId.
     */
    public String getDeviceId() {
        return appInfo.getLiveId();
    }
}
