package com.kwad.sdk.api;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;

/**
 * Entry of the content SDK: init once at start, then load pages.
 */
public final class KsAdSDK {
    /**
     * One load manager is shared by all callers.
     */
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /**
     * A second call replaces the stored context and app id and builds the live audience setup
     * again.
     */
    public static void init(Context context, String appId) {
        KsAdSDKImpl.get().init(context, appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
