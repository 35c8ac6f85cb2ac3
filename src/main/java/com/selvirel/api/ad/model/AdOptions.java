package com.selvirel.api.ad.model;

/**
 * An ad asked for by key (the placement's name in the ad config).
 */
public class AdOptions {

    private String adKey;

    public String getAdKey() {
        return adKey;
    }

    /** The ad place by its key. */
    public AdOptions setAdKey(String adKey) {
        // Returns this so calls can chain, e.g. new AdOptions().setAdKey(key).
        this.adKey = adKey;
        return this;
    }
}
