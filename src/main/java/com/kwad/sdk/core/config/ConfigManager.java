package com.kwad.sdk.core.config;

import org.json.JSONObject;

/**
 * Switches of the SDK, as the content network last sent them (both on until it says otherwise).
 */
public final class ConfigManager {
    /**
     * volatile, so a change made on one thread is seen by readers on other threads.
     */
    private static volatile boolean liveEnabled = true;
    private static volatile boolean goodsEnabled = true;

    private ConfigManager() {
    }

    /**
     * A null config, or a missing key, keeps the current value.
     */
    public static void update(JSONObject config) {
        if (config != null) {
            liveEnabled = config.optBoolean("liveEnabled", liveEnabled);
            goodsEnabled = config.optBoolean("goodsEnabled", goodsEnabled);
        }
    }

    public static boolean isLiveEnabled() {
        return liveEnabled;
    }

    public static boolean isGoodsEnabled() {
        return goodsEnabled;
    }
}
