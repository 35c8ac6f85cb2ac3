package com.selvirel.sdk.config;

import java.util.List;

/**
 * The ad menus (their names) the lock screen's bubbles show; the cold-start config gives them.
 */
public class AdMenusConfig {

    private static final AdMenusConfig INSTANCE = new AdMenusConfig();

    private volatile List<String> menus;

    public static AdMenusConfig getInstance() {
        return INSTANCE;
    }

    public void update(List<String> menus) {
        // Keeps the given list itself, not a copy. Menus stays null until the first update.
        this.menus = menus;
    }

    public List<String> getMenus() {
        return menus;
    }
}
