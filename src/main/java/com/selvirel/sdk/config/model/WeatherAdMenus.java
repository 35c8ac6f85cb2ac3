package com.selvirel.sdk.config.model;

import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.weather.model.WeatherSuggestion;

import java.util.List;

/**
 * The weather pages' ad menus: the top icon, the floating bubble and the life-index entries.
 */
public class WeatherAdMenus {

    private AdMenu weatherTopAdMenu;
    private AdMenu bubbleFloatAdMenu;
    /**
     * Entries use WeatherSuggestion.Item, the life-index type, not AdMenu like the two menus
     * above.
     */
    private List<WeatherSuggestion.Item> lifeIndexAdMenus;

    public AdMenu getWeatherTopAdMenu() {
        return weatherTopAdMenu;
    }

    public AdMenu getBubbleFloatAdMenu() {
        return bubbleFloatAdMenu;
    }

    public List<WeatherSuggestion.Item> getLifeIndexAdMenus() {
        return lifeIndexAdMenus;
    }
}
