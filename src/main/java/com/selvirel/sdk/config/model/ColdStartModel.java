/*
 * Holds the cold-start config as read-only fields: the login titles, the animation and background
 * art, the register time, the raw A/B object, the ad config and menus, the coin dialog guides and
 * the client resources. There are getters only, so each value stays as it arrived, and any field
 * the answer left out reads as null.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;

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
    /**
     * The register time is kept as a plain string; any parsing into a date or number is left to
     * the reader.
     */
    private String registerTime;
    /**
     * Kept as an untyped Gson JsonObject, so each A/B key is looked up by whoever reads it, and a
     * missing key is not caught here.
     */
    private JsonObject ab;
    private AdConfigModel2 adConfig;
    private List<String> adMenus;
    /** The coin dialog's guide buttons by task id. */
    private LinkedHashMap<String, List<CoinDialogGuideModel>> coinDialogGuide;
    private ClientResource clientResource;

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

    public AdConfigModel2 getAdConfig() {
        return adConfig;
    }

    /**
     * LinkedHashMap keeps its keys in insertion order, so iterating gives the task ids' guides in
     * that order.
     */
    public LinkedHashMap<String, List<CoinDialogGuideModel>> getCoinDialogGuide() {
        return coinDialogGuide;
    }

    public List<String> getAdMenus() {
        return adMenus;
    }

    public ClientResource getClientResource() {
        return clientResource;
    }
}
