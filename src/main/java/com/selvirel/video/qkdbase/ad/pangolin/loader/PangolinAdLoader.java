package com.selvirel.video.qkdbase.ad.pangolin.loader;

import android.text.TextUtils;

import com.selvirel.api.ad.constants.AdPlot;
import com.ttshell.sdk.api.TTDrawFeedOb;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.model.TTObSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Loads Pangle feed ads and keeps a small pool of them per placement. A load hands out a pooled
 * ad first; a listener hears the placement and the ad, or null when none came.
 */
public abstract class PangolinAdLoader {

    /** Ads fetched by one preload. */
    static final int POOL_SIZE = 2;

    public interface OnPreLoadListener {
        void onPreLoaded(AdPlot adPlot, TTFeedOb ttFeedOb);
    }

    /**
     * One FIFO list per placement, created on first use; the map and lists are guarded by this
     * loader's lock.
     */
    private final Map<AdPlot, LinkedList<TTFeedOb>> pools = new HashMap<>();

    /** Draw (full-screen) ads instead of plain feed ads. */
    abstract boolean draw();

    /**
     * Creates the list on first use, so callers never get null for a placement.
     */
    private synchronized LinkedList<TTFeedOb> pool(AdPlot plot) {
        LinkedList<TTFeedOb> pool = pools.get(plot);
        if (pool == null) {
            pool = new LinkedList<>();
            pools.put(plot, pool);
        }
        return pool;
    }

    /**
     * Only creates the placement's empty pool; no request is made.
     */
    public void prepare(AdPlot plot) {
        pool(plot);
    }

    /** Fills the placement's pool; the listener hears the first pooled ad. */
    void preload(AdPlot plot, String slotId, TTObNative obNative, OnPreLoadListener listener) {
        // Each preload adds to the pool with no upper bound. Two preloads before any take leave
        // four ads pooled.
        request(obNative, slotId, plot, POOL_SIZE, ads -> {
            LinkedList<TTFeedOb> pool = pool(plot);
            synchronized (this) {
                pool.addAll(ads);
            }
            if (listener != null) {
                // The listener hears the pool's head, which may be an ad from an earlier preload,
                // or null if the pool is still empty.
                listener.onPreLoaded(plot, pool.peek());
            }
        });
    }

    /** A pooled ad, or a new one. */
    void load(AdPlot plot, String slotId, TTObNative obNative, OnPreLoadListener listener) {
        // A pooled ad is removed and handed out; a request is made only when the pool is empty.
        TTFeedOb pooled = poll(plot);
        if (pooled != null) {
            if (listener != null) {
                listener.onPreLoaded(plot, pooled);
            }
            return;
        }
        fetch(plot, slotId, obNative, listener);
    }

    /** A new ad, past the pool. */
    void fetch(AdPlot plot, String slotId, TTObNative obNative, OnPreLoadListener listener) {
        // Asks for one ad; the pool is neither read nor filled.
        request(obNative, slotId, plot, 1, ads -> {
            if (listener != null) {
                listener.onPreLoaded(plot, ads.isEmpty() ? null : ads.get(0));
            }
        });
    }

    /** Takes a pooled ad (null when the pool is empty) and refills an emptied pool. */
    TTFeedOb take(AdPlot plot, String slotId, TTObNative obNative) {
        TTFeedOb ad = poll(plot);
        // Refills whenever the pool is empty after this poll, including when it was already empty.
        // The refilled ads are not returned by this call.
        if (pool(plot).isEmpty() && !TextUtils.isEmpty(slotId) && obNative != null) {
            preload(plot, slotId, obNative, null);
        }
        return ad;
    }

    synchronized TTFeedOb poll(AdPlot plot) {
        return pool(plot).poll();
    }

    synchronized TTFeedOb peek(AdPlot plot) {
        return pool(plot).peek();
    }

    /** Pangle is platform 2; other platforms' pools are kept elsewhere. */
    public synchronized void clearCache(int platform) {
        // Drops the pools of every placement, not just one.
        if (platform == 2) {
            pools.clear();
        }
    }

    private interface OnAds {
        void onAds(List<TTFeedOb> ads);
    }

    private void request(TTObNative obNative, String slotId, AdPlot plot, int count, OnAds onAds) {
        // Without a native or slot the callback still runs with an empty list, so a listener hears
        // null rather than nothing.
        if (obNative == null || TextUtils.isEmpty(slotId)) {
            onAds.onAds(new ArrayList<>());
            return;
        }
        // count is POOL_SIZE for a preload and 1 for a fetch; images are asked for at 690x388.
        TTObSlot slot = new TTObSlot.Builder().setCodeId(slotId).setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388).setAdCount(count).build();
        if (draw()) {
            obNative.loadDrawFeedOb(slot, new TTObNative.DrawFeedObListener() {
                @Override
                public void onError(int code, String message) {
                    // An SDK error reaches the callback as an empty list; its code and message are
                    // dropped.
                    onAds.onAds(new ArrayList<>());
                }

                @Override
                public void onDrawFeedObLoad(List<TTDrawFeedOb> ads) {
                    // Draw ads are copied into a List<TTFeedOb> so both kinds share one callback.
                    onAds.onAds(ads == null ? new ArrayList<>() : new ArrayList<TTFeedOb>(ads));
                }
            });
        } else {
            obNative.loadFeedOb(slot, new TTObNative.FeedObListener() {
                @Override
                public void onError(int code, String message) {
                    onAds.onAds(new ArrayList<>());
                }

                @Override
                public void onFeedObLoad(List<TTFeedOb> ads) {
                    onAds.onAds(ads == null ? new ArrayList<>() : ads);
                }
            });
        }
    }
}
