package com.selvirel.api.ad.model;

/**
 * What an ad is asked for with.
 */
public class AdOptions {

    private String adKey;

    /** The ad place by its key. */
    public AdOptions setAdKey(String adKey) {
        this.adKey = adKey;
        return this;
    }
}
