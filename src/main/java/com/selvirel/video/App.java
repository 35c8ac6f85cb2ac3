package com.selvirel.video;

import android.app.Application;

import com.selvirel.util.ContextUtil;

/**
 * Sets up, at start, what the app's code expects to be there.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.setContext(this);
    }
}
