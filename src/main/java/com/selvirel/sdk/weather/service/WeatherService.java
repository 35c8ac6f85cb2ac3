/*
 * Declares the weather pages' single backend call, a GET of their ad config, and a static helper
 * that builds the service and returns the call.
 */
package com.selvirel.sdk.weather.service;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.config.model.AdConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The weather pages' calls.
 */
public interface WeatherService {

    @GET(QkdHttpUrl.Encrypt.APP_WEATHER_AD_CONFIG_PATH)
    Call<AdConfigResponse> weatherAdConfig();

    /**
     * Creates a service through QkdApi on every call and returns the call unsent, so the caller
     * runs or enqueues it.
     */
    static Call<AdConfigResponse> getAdConfig() {
        return QkdApi.create(WeatherService.class).weatherAdConfig();
    }
}
