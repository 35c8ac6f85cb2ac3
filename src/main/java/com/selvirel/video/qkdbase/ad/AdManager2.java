package com.selvirel.video.qkdbase.ad;

/**
 * The app's ads: whether the splash ad is on screen.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private volatile boolean splashAdShowing;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isSplashAdShowing() {
        return splashAdShowing;
    }
}
