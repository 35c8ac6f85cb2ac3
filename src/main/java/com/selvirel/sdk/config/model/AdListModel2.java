package com.selvirel.sdk.config.model;

import java.util.List;

/**
 * The ads of one placement, in the order they are tried, whether the placement may show ads, and
 * its limits (clean flow: days after sign-up, cleanings before an ad, ads a day).
 */
public class AdListModel2 {

    private boolean useable;
    private List<AdItemModel2> adList;
    /** 0 vertical, 1 horizontal (reward videos). */
    private int adOrientation;
    private boolean weatherLargeImgAd;
    private int lifecycleShowAdDays;
    private int maxAdNum;
    private boolean cleanFullFeedAd;
    private int cleanNumShowAd;
    /**
     * Cleaning counts at which an ad is shown. It is null when not set, unlike the single count
     * cleanNumShowAd, which reads as 0.
     */
    private int[] cleanNumShowAdList;

    /**
     * The getter's name differs from the field's: useable is read through isAdUseable.
     */
    public boolean isAdUseable() {
        return useable;
    }

    public List<AdItemModel2> getAdList() {
        return adList;
    }

    public int getAdOrientation() {
        return adOrientation;
    }

    public boolean isWeatherLargeImgAd() {
        return weatherLargeImgAd;
    }

    public int getLifecycleShowAdDays() {
        return lifecycleShowAdDays;
    }

    public int getMaxAdNum() {
        return maxAdNum;
    }

    public boolean isCleanFullFeedAd() {
        return cleanFullFeedAd;
    }

    public int getCleanNumShowAd() {
        return cleanNumShowAd;
    }

    /**
     * Returns the array itself, so a change made by the caller changes this model too.
     */
    public int[] getCleanNumShowAdList() {
        return cleanNumShowAdList;
    }
}
