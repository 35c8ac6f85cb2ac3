package com.kuaishou.live.audience.a;

/**
 * The client app as the live SDK reports it: app name, device kind, live id, version, network
 * type, location, appId, client type and source type.
 */
public interface AppInfo {
    String getAppName();

    String getDeviceKind();

    /**
     * SdkConfig.getDeviceId returns this value unchanged.
     */
    String getLiveId();

    String getAppVersion();

    String getNetworkType();

    String f();

    double getLatitude();

    double getLongitude();

    int i();

    int j();

    String getAppId();

    String getClientType();

    int m();
}
