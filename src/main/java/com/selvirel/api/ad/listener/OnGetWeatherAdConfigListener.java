package com.selvirel.api.ad.listener;

/**
 * Callbacks of the ad component (OnGetWeatherAdConfigListener).
 */
public interface OnGetWeatherAdConfigListener {
}
