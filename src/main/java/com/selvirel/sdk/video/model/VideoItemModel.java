/*
 * Holds one feed entry. Its id, kind and ad placement values have getters only, while the ad data,
 * timer flag and download state are set at runtime through setters.
 */
package com.selvirel.sdk.video.model;

/**
 * One item of a video feed; an ad item (type 1) carries its ad's place and data and whether its
 * app is downloading.
 */
public class VideoItemModel {

    private String id;
    /**
     * AdManager2 treats 1 as an ad item that may be given a pooled ad.
     */
    private int itemType;
    private int adPlotType;
    private int adItemPosition;
    private int adBrush;
    private int adContentType;
    private boolean lockScreenAd;
    /**
     * Transient fields are left out of serialization, so they exist only in memory and start as
     * null or false.
     */
    private transient Object adData;
    private transient boolean adTimerShowed;
    private transient boolean downloading;

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public int getAdPlotType() {
        return adPlotType;
    }

    public int getAdItemPosition() {
        return adItemPosition;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public void setAdContentType(int adContentType) {
        this.adContentType = adContentType;
    }

    public boolean isLockScreenAd() {
        return lockScreenAd;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public boolean isAdTimerShowed() {
        return adTimerShowed;
    }

    public void setAdTimerShowed(boolean adTimerShowed) {
        this.adTimerShowed = adTimerShowed;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
