package com.selvirel.api.ad.listener;

import com.selvirel.video.qkdbase.ad.WeatherAdManager;

/**
 * Hears when the weather ad config has loaded or failed.
 */
public interface OnGetWeatherAdConfigListener extends WeatherAdManager.OnGetWeatherAdConfigListener {
}
