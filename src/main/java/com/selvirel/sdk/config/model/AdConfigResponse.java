package com.selvirel.sdk.config.model;

import com.selvirel.sdk.BaseResult;

/**
 * The weather ad config answer: the config and the weather pages' ad menus.
 */
public class AdConfigResponse extends BaseResult<AdConfigResponse.AdConfig2> {

    /**
     * The answer's payload. Nothing here assigns either field, so each stays null unless it is
     * filled in when the answer is read.
     */
    public static class AdConfig2 {

        private AdConfigModel2 adConfig;
        private WeatherAdMenus weatherAdMenus;

        public AdConfigModel2 getAdConfig() {
            return adConfig;
        }

        public WeatherAdMenus getWeatherAdMenus() {
            return weatherAdMenus;
        }
    }
}
