package com.selvirel.sdk.config.model;

import com.google.gson.JsonObject;

/**
 * The config the backend gives at cold start: texts and art of the app, the member's register
 * time and the A/B values.
 */
public class ColdStartModel {

    private String strLoginTitleDefault;
    private String strLoginTitleCleanCoin;
    private String lottieTabRedWallet;
    private String cleanPermissionBgGreen;
    private String cleanPermissionBgRed;
    private String registerTime;
    private JsonObject ab;

    public String getStrLoginTitleDefault() {
        return strLoginTitleDefault;
    }

    public String getStrLoginTitleCleanCoin() {
        return strLoginTitleCleanCoin;
    }

    public String getLottieTabRedWallet() {
        return lottieTabRedWallet;
    }

    public String getCleanPermissionBgGreen() {
        return cleanPermissionBgGreen;
    }

    public String getCleanPermissionBgRed() {
        return cleanPermissionBgRed;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public JsonObject getAb() {
        return ab;
    }
}
