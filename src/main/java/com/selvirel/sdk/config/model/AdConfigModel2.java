/*
 * Maps the ad config the backend returns (AdService.adConfig answers it inside a BaseResult) onto
 * fields that Gson fills; there are no setters. The placements sit in the ads map under their
 * names. Each named getter looks up one fixed WEATHER_ key through getAdListModel. A missing map,
 * a null key or an unknown name gives null, so callers must handle a placement the config leaves
 * out.
 */
package com.selvirel.sdk.config.model;

import java.util.Map;

/**
 * The ad config: the ads of each placement (under the placement's name), the SDK app id and the
 * counts and seconds the ad views read.
 */
public class AdConfigModel2 {

    /**
     * False when the config omits it, since Gson leaves unset primitives at their Java defaults;
     * the int fields below likewise read 0 when omitted.
     */
    private boolean enable;
    private String adVersion;
    private String pglAppId;
    private int splashAdPlaySeconds;
    private int countdownTime;
    private int endAdCloseTime;
    private int stripeShowNum;
    private int weatherAdRefreshFrequency;
    private int weatherLeftFloatRefreshCount;
    private int weatherPushDelayTime;
    /**
     * Keyed by placement name; null when the config has no ads object.
     */
    private Map<String, AdListModel2> ads;

    public boolean isEnable() {
        return enable;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public String getPglAppId() {
        return pglAppId;
    }

    public int getSplashAdPlaySeconds() {
        return splashAdPlaySeconds;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public int getEndAdCloseTime() {
        return endAdCloseTime;
    }

    public int getStripeShowNum() {
        return stripeShowNum;
    }

    public int getWeatherAdRefreshFrequency() {
        return weatherAdRefreshFrequency;
    }

    public int getWeatherLeftFloatRefreshCount() {
        return weatherLeftFloatRefreshCount;
    }

    public int getWeatherPushDelayTime() {
        return weatherPushDelayTime;
    }

    public AdListModel2 getAdListModel(String key) {
        // The map is checked before the key, so getAdListModel(null) is null even when ads is
        // filled.
        return ads == null || key == null ? null : ads.get(key);
    }

    /**
     * Each getter below needs its name exactly as written, case included, in the config's ads map.
     */
    public AdListModel2 getNewsFeedAd() {
        return getAdListModel("WEATHER_NEWS_FEED");
    }

    public AdListModel2 getTopStripeAd() {
        return getAdListModel("WEATHER_TOP_STRIPE");
    }

    public AdListModel2 getTextualAd() {
        return getAdListModel("WEATHER_TEXTUAL");
    }

    public AdListModel2 getSuperscriptTextualAd1() {
        return getAdListModel("WEATHER_SUPERSCRIPT_TEXTUAL_1");
    }

    public AdListModel2 getSuperscriptTextualAd2() {
        return getAdListModel("WEATHER_SUPERSCRIPT_TEXTUAL_2");
    }

    public AdListModel2 getImageStripeAd1() {
        return getAdListModel("WEATHER_IMAGE_STRIPE_1");
    }

    public AdListModel2 getImageStripeAd2() {
        return getAdListModel("WEATHER_IMAGE_STRIPE_2");
    }

    /**
     * The 7W and AQI variants are separate keys and do not fall back to the plain stripe keys.
     */
    public AdListModel2 getImageStripeAd7w1() {
        return getAdListModel("WEATHER_IMAGE_STRIPE_7W_1");
    }

    public AdListModel2 getImageStripeAd7w2() {
        return getAdListModel("WEATHER_IMAGE_STRIPE_7W_2");
    }

    public AdListModel2 getImageStripeAdAqi1() {
        return getAdListModel("WEATHER_IMAGE_STRIPE_AQI_1");
    }

    public AdListModel2 getImageStripeAdAqi2() {
        return getAdListModel("WEATHER_IMAGE_STRIPE_AQI_2");
    }

    public AdListModel2 getLocationBottomAd() {
        return getAdListModel("WEATHER_LOCATION");
    }

    public AdListModel2 getExitInterceptAd() {
        return getAdListModel("WEATHER_EXIT_INTERCEPT");
    }

    public AdListModel2 getLockScreenAd() {
        return getAdListModel("WEATHER_LOCK_SCREEN");
    }

    public AdListModel2 getWeatherHomePushAd() {
        return getAdListModel("WEATHER_PUSH");
    }

    public AdListModel2 getWeatherLeftFloatAd() {
        return getAdListModel("WEATHER_LEFT_FLOAT");
    }

    public AdListModel2 getWeatherLeftFloatAd7w() {
        return getAdListModel("WEATHER_LEFT_FLOAT_7W");
    }

    public AdListModel2 getWeatherLeftFloatAdAqi() {
        return getAdListModel("WEATHER_LEFT_FLOAT_AQI");
    }
}
