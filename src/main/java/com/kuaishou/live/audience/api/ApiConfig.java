package com.kuaishou.live.audience.api;

import com.kuaishou.live.audience.c.b;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where and how the live API is called.
 */
public class ApiConfig {
    private final a sdkInfo;
    private final b serverConfig;

    public ApiConfig(a sdkInfo, b serverConfig) {
        this.sdkInfo = sdkInfo;
        this.serverConfig = serverConfig;
    }

    /**
     * The live API's host. The host the server config names (its test host when that is switched
     * on) is reached through the setting backend.url, read on each call.
     */
    public String getBaseUrl() {
        return System.getProperty("backend.url", "");
    }

    /** Parameters every live API request carries. */
    public Map<String, String> getHeaderParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("language", sdkInfo.a());
        params.put("appver", sdkInfo.c());
        params.put("lat", sdkInfo.e());
        params.put("lon", sdkInfo.f());
        params.put("countryCode", sdkInfo.g());
        params.put("brand", sdkInfo.h());
        params.put("kpn", sdkInfo.i());
        params.put("did", sdkInfo.j());
        params.put("kpf", sdkInfo.k());
        params.put("model", sdkInfo.l());
        params.put("clientType", sdkInfo.n());
        if (serverConfig.b()) {
            params.put("testPort", serverConfig.c());
        }
        return params;
    }
}
