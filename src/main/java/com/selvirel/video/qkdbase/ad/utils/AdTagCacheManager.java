package com.selvirel.video.qkdbase.ad.utils;

import com.selvirel.api.ad.constants.AdPlot;

import java.util.EnumMap;
import java.util.Map;

/**
 * The tag of the ad kept ready for each placement (1: one is loaded and waiting).
 */
public class AdTagCacheManager {

    private static final AdTagCacheManager INSTANCE = new AdTagCacheManager();

    /**
     * Keyed by placement; a new tag replaces the placement's old one.
     */
    private final Map<AdPlot, Integer> tags = new EnumMap<>(AdPlot.class);

    public static AdTagCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * EnumMap rejects a null key, so plot must not be null.
     */
    public synchronized void addAdTag(int tag, AdPlot plot) {
        tags.put(plot, tag);
    }

    public synchronized void clear() {
        tags.clear();
    }
}
