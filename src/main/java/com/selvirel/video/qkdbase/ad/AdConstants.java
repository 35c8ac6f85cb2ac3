package com.selvirel.video.qkdbase.ad;

/**
 * Process-wide ad switches: whether ads are on, and debug logging of the ad SDKs.
 */
public class AdConstants {

    /**
     * Read by AdManager2.getAdListModel: while false, every placement gets no ads.
     */
    public static volatile boolean adEnabled = true;

    /**
     * Set from the debug flag passed to AdManager2.init.
     */
    public static volatile boolean DEBUG;
}
