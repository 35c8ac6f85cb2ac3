package com.selvirel.sdk.user.model;

/**
 * One withdraw option: its cash, the coins it takes, its texts, and whether the member may take
 * it now ({@code laotieQualify}, else {@code reason}). A test option is one the app made itself;
 * {@code kaAd} 1 means a reward ad unlocks it.
 */
public class WithdrawSkuModel {

    /**
     * This is an int here, but the service calls post sku_id as a String, so convert it when
     * posting.
     */
    private int skuId;
    /**
     * The accessors are isTest and setTest, so bean-style tools see a property named test.
     */
    private boolean isTest;
    private String name;
    private String scriptText;
    private String guideTips;
    private String title;
    private String ruleTitle;
    private String rules;
    private int isShow;
    private int kaAd;
    private String cash;
    private int coins;
    private boolean laotieQualify;
    private String reason;

    public int getSkuId() {
        return skuId;
    }

    /**
     * Setters exist so the app can build a test option itself. Cash, coins, title, ruleTitle,
     * laotieQualify and reason have no setters and only come from the data.
     */
    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScriptText() {
        return scriptText;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }

    public String getGuideTips() {
        return guideTips;
    }

    public void setGuideTips(String guideTips) {
        this.guideTips = guideTips;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }


    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getKaAd() {
        return kaAd;
    }

    public void setKaAd(int kaAd) {
        this.kaAd = kaAd;
    }

    public String getTitle() {
        return title;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public String getCash() {
        return cash;
    }

    public int getCoins() {
        return coins;
    }

    public boolean isLaotieQualify() {
        return laotieQualify;
    }

    public String getReason() {
        return reason;
    }
}
