package com.selvirel.sdk.config.model;

/**
 * The weather ad menus.
 */
public class WeatherAdMenus {
}
