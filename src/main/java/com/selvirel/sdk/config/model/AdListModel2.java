package com.selvirel.sdk.config.model;

import java.util.List;

/**
 * The ads of one placement.
 */
public class AdListModel2 {

    private boolean adUseable;
    private List<Object> adList;
    private int lifecycleShowAdDays;
    private int cleanNumShowAd;
    private int[] cleanNumShowAdList;
    private int maxAdNum;
    private boolean cleanFullFeedAd;

    /** The placement is switched on. */
    public boolean isAdUseable() {
        return adUseable;
    }

    /** The ad sources to try, in order. */
    public List<Object> getAdList() {
        return adList;
    }

    /** Ads show only to members registered more than this many days ago; 0: to all. */
    public int getLifecycleShowAdDays() {
        return lifecycleShowAdDays;
    }

    /** The number of cleans a day before the first ad; 0: no wait. */
    public int getCleanNumShowAd() {
        return cleanNumShowAd;
    }

    /** The same per clean tool (junk, WeChat, video, speed-up, cool, app management, power). */
    public int[] getCleanNumShowAdList() {
        return cleanNumShowAdList;
    }

    /** The most ads a day; 0: no cap. */
    public int getMaxAdNum() {
        return maxAdNum;
    }

    /** A feed ad in a full-screen dialog rather than a reward video. */
    public boolean isCleanFullFeedAd() {
        return cleanFullFeedAd;
    }
}
