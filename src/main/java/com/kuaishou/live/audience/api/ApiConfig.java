package com.kuaishou.live.audience.api;

import com.kuaishou.live.audience.c.ServerConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where and how the live API is called.
 */
public class ApiConfig {
    private final CommonParams sdkInfo;
    private final ServerConfig serverConfig;

    public ApiConfig(CommonParams sdkInfo, ServerConfig serverConfig) {
        this.sdkInfo = sdkInfo;
        this.serverConfig = serverConfig;
    }

    /**
     * The live API's host: the setting backend.url, read on each call, else the server config's
     * test host when that is switched on.
     */
    public String getBaseUrl() {
        String host = System.getProperty("backend.url", "");
        return host.isEmpty() && serverConfig.isTestHostEnabled() ? "https://" + serverConfig.getTestHost() : host;
    }

    /** Parameters every live API request carries. */
    public Map<String, String> getHeaderParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("language", sdkInfo.getLanguage());
        params.put("appver", sdkInfo.getAppVersion());
        params.put("lat", sdkInfo.getLatitude());
        params.put("lon", sdkInfo.getLongitude());
        params.put("countryCode", sdkInfo.getCountryCode());
        params.put("brand", sdkInfo.getDeviceBrand());
        params.put("kpn", sdkInfo.getAppName());
        params.put("did", sdkInfo.getLiveId());
        params.put("kpf", sdkInfo.getDeviceKind());
        params.put("model", sdkInfo.getDeviceModel());
        params.put("clientType", sdkInfo.getClientType());
        if (serverConfig.isTestHostEnabled()) {
            params.put("testPort", serverConfig.getTestPort());
        }
        return params;
    }
}
