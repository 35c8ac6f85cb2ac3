/*
 * Pins the shared pool logic of PangolinAdLoader to the small-video detail placement and to draw
 * ads, so every request this loader makes goes through loadDrawFeedOb.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import com.selvirel.api.ad.constants.AdPlot;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTObNative;

/**
 * The Pangle full-screen (draw) ads of the small-video detail page.
 */
public class DrawFeedAdLoader extends PangolinAdLoader {

    private static final DrawFeedAdLoader INSTANCE = new DrawFeedAdLoader();

    public static DrawFeedAdLoader getInstance() {
        return INSTANCE;
    }

    @Override
    boolean draw() {
        return true;
    }

    public void preloadDrawFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.SMALL_VIDEO_DETAIL, slotId, obNative, listener);
    }

    public void loadDrawFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        load(AdPlot.SMALL_VIDEO_DETAIL, slotId, obNative, listener);
    }

    /**
     * Returns null when the pool is empty; the refill preload it starts runs only when slotId is
     * non-empty and obNative is non-null.
     */
    public TTFeedOb getCachedDrawFeedAd(String slotId, TTObNative obNative) {
        return take(AdPlot.SMALL_VIDEO_DETAIL, slotId, obNative);
    }
}
