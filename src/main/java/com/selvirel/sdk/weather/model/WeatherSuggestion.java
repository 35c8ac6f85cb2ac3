package com.selvirel.sdk.weather.model;

/**
 * Weather life-index suggestions.
 */
public class WeatherSuggestion {

    /** One life-index entry. */
    public static class Item {
    }
}
