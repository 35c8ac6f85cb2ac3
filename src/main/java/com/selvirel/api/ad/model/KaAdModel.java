package com.selvirel.api.ad.model;

import com.selvirel.video.qkdbase.manager.KaAdManager;

/**
 * An incentive ("KA") ad: the task sent to the ad screen, and the ad config key whose first slot
 * serves it when the task names no slot.
 */
public class KaAdModel extends KaAdManager.AdModel {

    /**
     * A config key, not a slot id; null until set, and nothing here checks it against the config.
     */
    private String adIdKey;

    public String getAdIdKey() {
        return adIdKey;
    }

    public void setAdIdKey(String adIdKey) {
        this.adIdKey = adIdKey;
    }
}
