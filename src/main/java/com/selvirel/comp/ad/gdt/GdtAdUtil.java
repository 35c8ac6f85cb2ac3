package com.selvirel.comp.ad.gdt;

import android.util.SparseArray;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.SoftReference;

/**
 * Keeps a list's cache of GDT native ads tidy.
 */
public class GdtAdUtil {

    /** Drops the entries whose ads the memory manager has taken back. */
    public static void recycleNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> ads) {
        if (ads == null) {
            return;
        }
        // Walks backwards so removeAt does not shift entries still to be visited.
        for (int i = ads.size() - 1; i >= 0; i--) {
            SoftReference<NativeUnifiedADData> ref = ads.valueAt(i);
            // A null reference counts as reclaimed too.
            if (ref == null || ref.get() == null) {
                ads.removeAt(i);
            }
        }
    }

    /** Frees every ad and empties the cache (the list is going away). */
    public static void releaseNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> ads) {
        if (ads == null) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            SoftReference<NativeUnifiedADData> ref = ads.valueAt(i);
            NativeUnifiedADData ad = ref == null ? null : ref.get();
            if (ad != null) {
                // Ads already reclaimed cannot be destroyed and are just dropped by the clear
                // below.
                ad.destroy();
            }
        }
        // Cleared after the loop, so indices stay valid while destroying.
        ads.clear();
    }
}
