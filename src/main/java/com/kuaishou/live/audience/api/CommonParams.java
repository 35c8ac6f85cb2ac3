package com.kuaishou.live.audience.api;

/**
 * Common parameters of the live API: language, versions, location, country, device brand and
 * model, app name, live id, device kind and client type.
 */
public interface CommonParams {
    String getLanguage();

    String b();

    String getAppVersion();

    String getVersion();

    /**
     * Location is passed as text and sent unchanged as lat and lon.
     */
    String getLatitude();

    String getLongitude();

    String getCountryCode();

    String getDeviceBrand();

    String getAppName();

    /**
     * ApiConfig sends this value as did on every request.
     */
    String getLiveId();

    String getDeviceKind();

    String getDeviceModel();

    String m();

    String getClientType();
}
