package com.ttshell.sdk.api.config;

import android.content.Context;

import com.ttshell.sdk.api.TTObManager;

/**
 * Stand-in for the Pangle ("Ob" shell) ad SDK's entry point: init keeps the config; the ad
 * manager exists once the SDK is initialised.
 */
public class TTObSdk {

    private static TTObManager manager;

    public static synchronized void init(Context context, TTObConfig config) {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        manager = new TTObManager(config);
    }

    public static synchronized TTObManager getAdManager() {
        return manager;
    }
}
