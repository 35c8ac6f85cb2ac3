/*
 * Maps each feed placement onto the pool logic of PangolinAdLoader. preload methods request two
 * ads into a placement's pool and tell the listener the head ad. load methods hand out a pooled ad
 * or fetch one. getCached methods take one at once and restart a preload when that empties the
 * pool. peek methods read the head without removing it. The singleton shares one pool map across
 * all callers.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import com.selvirel.api.ad.constants.AdPlot;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTObNative;

/**
 * The Pangle feed ads of each placement.
 */
public class TTFeedObLoader extends PangolinAdLoader {

    private static final TTFeedObLoader INSTANCE = new TTFeedObLoader();

    public static TTFeedObLoader getInstance() {
        return INSTANCE;
    }

    @Override
    boolean draw() {
        // Returning false sends every request of this loader to loadFeedOb rather than
        // loadDrawFeedOb.
        return false;
    }

    /** A feed ad for the placement; with cache, one from its pool when there is one. */
    public void loadFeedAd(String slotId, TTObNative obNative, AdPlot plot, boolean cache, OnPreLoadListener listener) {
        // With cache false the pool is bypassed: fetch requests exactly one ad, and the listener
        // gets it or null. Any ads already pooled stay where they are.
        if (cache) {
            load(plot, slotId, obNative, listener);
        } else {
            fetch(plot, slotId, obNative, listener);
        }
    }

    public void loadVideoFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        load(AdPlot.VIDEO_FEED, slotId, obNative, listener);
    }

    public void loadSmallVideoFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        load(AdPlot.SMALL_VIDEO_FEED, slotId, obNative, listener);
    }

    public void loadVideoDetailAd(String slotId, TTObNative obNative, boolean cache, OnPreLoadListener listener) {
        // Detail ads share the VIDEO_DETAIL pool that preloadVideoDetailAd fills and
        // getCachedVideoDetailAd drains.
        loadFeedAd(slotId, obNative, AdPlot.VIDEO_DETAIL, cache, listener);
    }

    /** The weather news feed's large-image ads come from the video feed's slot. */
    public void loadWeatherNewsFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        // It draws from, and so empties, the same VIDEO_FEED pool as loadVideoFeedAd and
        // getCachedVideoFeedAd.
        load(AdPlot.VIDEO_FEED, slotId, obNative, listener);
    }

    public void loadCoinAd(AdPlot plot, String slotId, TTObNative obNative, OnPreLoadListener listener) {
        load(plot, slotId, obNative, listener);
    }

    public void preloadVideoFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        // Each preload requests POOL_SIZE (2) ads and appends them, so repeated preloads grow the
        // pool past two. The listener hears the pool's head, which may be an older ad, or null
        // when nothing is pooled.
        preload(AdPlot.VIDEO_FEED, slotId, obNative, listener);
    }

    public void preloadVideoDetailAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.VIDEO_DETAIL, slotId, obNative, listener);
    }

    public void preloadVideoEndFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.VIDEO_END_FEED, slotId, obNative, listener);
    }

    public void preloadVideoEndDetailAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.VIDEO_END_DETAIL, slotId, obNative, listener);
    }

    public void preloadVideoStripeAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.VIDEO_STRIPE, slotId, obNative, listener);
    }

    public void preloadSmallVideoFeedAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.SMALL_VIDEO_FEED, slotId, obNative, listener);
    }

    public void preloadSmallVideoContentAd(String slotId, TTObNative obNative, OnPreLoadListener listener) {
        preload(AdPlot.SMALL_VIDEO_CONTENT, slotId, obNative, listener);
    }

    public TTFeedOb getCachedVideoFeedAd(String slotId, TTObNative obNative) {
        // With two pooled ads, the first call returns one and leaves one. The second returns the
        // last one and, since the pool is now empty, starts a preload of two more, which arrive
        // later through the SDK callback.
        return take(AdPlot.VIDEO_FEED, slotId, obNative);
    }

    public TTFeedOb getCachedVideoDetailAd(String slotId, TTObNative obNative) {
        return take(AdPlot.VIDEO_DETAIL, slotId, obNative);
    }

    public TTFeedOb getCachedVideoEndFeedAd(String slotId, TTObNative obNative) {
        return take(AdPlot.VIDEO_END_FEED, slotId, obNative);
    }

    public TTFeedOb getCachedVideoEndDetailAd(String slotId, TTObNative obNative) {
        return take(AdPlot.VIDEO_END_DETAIL, slotId, obNative);
    }

    public TTFeedOb getCachedSmallVideoFeedAd(String slotId, TTObNative obNative) {
        return take(AdPlot.SMALL_VIDEO_FEED, slotId, obNative);
    }

    public TTFeedOb getCachedSmallVideoContentAd(String slotId, TTObNative obNative) {
        return take(AdPlot.SMALL_VIDEO_CONTENT, slotId, obNative);
    }

    public TTFeedOb getCachedVideoStripeAd(String slotId, TTObNative obNative) {
        return take(AdPlot.VIDEO_STRIPE, slotId, obNative);
    }

    public TTFeedOb getCachedCoinAd(AdPlot plot, String slotId, TTObNative obNative) {
        // Coin and weather news getters take the placement from the caller, so they share
        // whichever pool that placement names.
        return take(plot, slotId, obNative);
    }

    public TTFeedOb getCachedWeatherNewsFeedAd(AdPlot plot, String slotId, TTObNative obNative) {
        return take(plot, slotId, obNative);
    }

    public TTFeedOb peekVideoEndFeedAd() {
        // Peeking leaves the ad in the pool and starts no refill; null means the pool is empty.
        return peek(AdPlot.VIDEO_END_FEED);
    }

    public TTFeedOb peekVideoEndDetailAd() {
        return peek(AdPlot.VIDEO_END_DETAIL);
    }
}
