package com.selvirel.video;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.selvirel.util.ContextUtil;

/**
 * Sets up, at start, what the app's code expects to be there.
 */
public class App extends Application {

    /** The app's id with the content SDK (small-video tab, live rooms). */
    private static final String KS_APP_ID = "623400001";

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.setContext(this);
        KsAdSDK.init(this, KS_APP_ID);
    }
}
