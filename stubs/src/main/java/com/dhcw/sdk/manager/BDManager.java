package com.dhcw.sdk.manager;

import android.content.Context;

/**
 * Stand-in for the BXM SDK's entry: init takes the app's context (and its key); the ads here
 * serve no network, so nothing else is set up.
 */
public class BDManager {

    private static final BDManager INSTANCE = new BDManager();

    private Context context;

    public static BDManager getStance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
    }
}
