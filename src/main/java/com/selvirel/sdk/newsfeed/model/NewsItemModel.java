/*
 * Describes one news feed entry. An ad entry also carries its version, its source, several
 * position values, adBrush, adSaveFromEX and a live ad object. Most of these have setters, so the
 * feed can fill them in after the item exists.
 */
package com.selvirel.sdk.newsfeed.model;

/**
 * One item of the news feed; an ad item (type 1) carries its ad's place, source and data.
 */
public class NewsItemModel {

    private int itemType;
    private String adVersion;
    private int adFrom;
    private int adPosition;
    private int adItemPosition;
    private int adListPosition;
    private int adBrush;
    private String adSaveFromEX;
    /**
     * Marked transient, so Gson and Java serialization skip it. The loaded ad object lives only in
     * memory and is null again once the item is read back.
     */
    private transient Object adData;

    public int getItemType() {
        return itemType;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public int getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(int adFrom) {
        this.adFrom = adFrom;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getAdItemPosition() {
        return adItemPosition;
    }

    public void setAdItemPosition(int adItemPosition) {
        this.adItemPosition = adItemPosition;
    }

    public void setAdListPosition(int adListPosition) {
        this.adListPosition = adListPosition;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public void setAdBrush(int adBrush) {
        this.adBrush = adBrush;
    }

    public void setAdSaveFromEX(String adSaveFromEX) {
        this.adSaveFromEX = adSaveFromEX;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }
}
