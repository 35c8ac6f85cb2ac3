/*
 * Holds loaded CPC ads in a first-in-first-out queue per placement. put appends, getAd takes the
 * oldest and returns null for an empty or unknown placement, and clear empties every placement.
 * All three lock the instance, so loader callbacks and callers on different threads see one
 * consistent pool.
 */
package com.selvirel.video.qkdbase.ad.cpc.loader;

import com.selvirel.api.ad.constants.AdPlot;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * CPC ads loaded ahead, per placement; taking one removes it.
 */
public class CpcAdPoolManager2 {

    private static final CpcAdPoolManager2 INSTANCE = new CpcAdPoolManager2();

    private final Map<AdPlot, LinkedList<Object>> pools = new EnumMap<>(AdPlot.class);

    public static CpcAdPoolManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void put(AdPlot plot, Object ad) {
        LinkedList<Object> pool = pools.get(plot);
        if (pool == null) {
            pool = new LinkedList<>();
            pools.put(plot, pool);
        }
        pool.add(ad);
    }

    public synchronized Object getAd(AdPlot plot) {
        LinkedList<Object> pool = pools.get(plot);
        return pool == null ? null : pool.poll();
    }

    public synchronized void clear() {
        pools.clear();
    }
}
