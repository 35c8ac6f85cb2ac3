package com.ttshell.sdk.api;

import android.content.Context;

import com.ttshell.sdk.api.config.TTObConfig;

/**
 * Stand-in for the Pangle SDK's ad manager, handed out by TTObSdk after init.
 */
public class TTObManager {

    private final TTObConfig config;

    public TTObManager(TTObConfig config) {
        this.config = config;
    }

    public TTObNative createObNative(Context context) {
        return new TTObNative(context.getApplicationContext());
    }

    /** The stand-in needs no permissions. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
