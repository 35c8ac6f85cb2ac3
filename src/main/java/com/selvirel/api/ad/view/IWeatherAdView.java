package com.selvirel.api.ad.view;

/**
 * A view the ad component binds an ad into.
 */
public interface IWeatherAdView {
}
