/*
 * Holds the A/B values from the cold-start config as one JSON object and answers typed reads from
 * it. update swaps in the whole object, turning null into an empty one, and the field is volatile
 * so readers on other threads see the latest swap. Each getter reads its key through the flag,
 * number or object helper, which gives the default written in that getter when the key is absent
 * or JSON null. The two clean-success maps fall back to built-in JSON tables instead.
 */
package com.selvirel.sdk.config;

import com.google.gson.Gson;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.CleanConfig;
import com.selvirel.sdk.config.model.CoinDialogGuideAb;
import com.selvirel.sdk.config.model.LoginDialogConfig;

/**
 * The A/B values the backend gives with the cold-start config. A value the backend has not given
 * keeps the default written here.
 */
public class AbTestManager {

    private static final AbTestManager INSTANCE = new AbTestManager();

    /**
     * Starts empty, so every getter gives its default until the config arrives.
     */
    private volatile JsonObject values = new JsonObject();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public void update(JsonObject ab) {
        // The new object replaces the old one rather than merging with it, so a key dropped from a
        // later config falls back to its default.
        values = ab != null ? ab : new JsonObject();
    }

    private boolean flag(String key, boolean defValue) {
        JsonElement e = values.get(key);
        return e == null || e.isJsonNull() ? defValue : e.getAsBoolean();
    }

    private int number(String key, int defValue) {
        JsonElement e = values.get(key);
        return e == null || e.isJsonNull() ? defValue : e.getAsInt();
    }

    /** The coin factor: coins / (10000 * rate) is the balance in yuan. */
    public int getCoinRate() {
        // Default 1: 10000 coins are then 1 yuan, and with a rate of 2 it takes 20000 coins.
        return number("coin_rate", 1);
    }

    public LoginDialogConfig getLoginDialogConfig() {
        LoginDialogConfig config = object("login_dialog", LoginDialogConfig.class);
        // Never null, unlike the other object getters: a missing login_dialog gives a
        // default-built config.
        return config == null ? new LoginDialogConfig() : config;
    }

    private <T> T object(String key, Class<T> type) {
        JsonElement e = values.get(key);
        // A new Gson parse on each call, so each caller gets its own object.
        return e == null || e.isJsonNull() ? null : new Gson().fromJson(e, type);
    }

    /** The check-in calendar reminder; null when not given. */
    public CheckInCalendar getCheckInCalendar() {
        return object("check_in_calendar", CheckInCalendar.class);
    }

    public CoinDialogGuideAb getContinuousGuideAb() {
        return object("continuous_guide_ab", CoinDialogGuideAb.class);
    }

    public CoinDialogGuideAb getNormalGuideAb() {
        return object("normal_guide_ab", CoinDialogGuideAb.class);
    }

    public boolean isCoinTaskEnable() {
        // The only flag here that defaults to true: coin tasks stay on unless the config turns
        // them off.
        return flag("coin_task_enable", true);
    }

    public boolean isGuestMode() {
        return flag("guest_mode", false);
    }

    public boolean isNewBieVideoTaskEnable() {
        return flag("newbie_video_task", false);
    }

    public boolean isNewBieRefreshEnable() {
        return flag("newbie_refresh", false);
    }

    public boolean isNewBieDialogDisabled() {
        return flag("newbie_dialog_disabled", false);
    }

    public int getNewBieDialogLimit() {
        return number("newbie_dialog_limit", 1);
    }

    public int getRegisteredNewBieDialogLimit() {
        return number("registered_newbie_dialog_limit", 1);
    }

    public boolean isRewardAdUnlimited() {
        return flag("reward_ad_unlimited", false);
    }

    public boolean isChargeIntroEnable() {
        return flag("charge_intro", false);
    }

    public boolean isCalendarTaskClosed() {
        return flag("calendar_task_closed", false);
    }

    public int getFakePushTaskType() {
        return number("fake_push_task_type", 0);
    }

    public int getLimitedTimeRedWalletType() {
        return number("limited_time_red_wallet_type", 0);
    }

    public boolean isLockScreenBubbleEnabled() {
        return flag("lock_screen_bubble", false);
    }

    public boolean isVideoFloatEnabled() {
        return flag("video_float", false);
    }

    public boolean isTimerVideoFloatEnable() {
        return flag("timer_video_float", false);
    }

    public boolean isSmallVideoTimerOnAnyTab() {
        return flag("small_video_timer_any_tab", false);
    }

    public boolean isMobileDataWarnEnabled() {
        return flag("mobile_data_warn", false);
    }

    /** Whether the weather live wallpaper is offered. */
    public boolean isWeatherWallpaperEnabled() {
        return flag("weather_wallpaper", false);
    }

    /** Days between two offers of the weather live wallpaper. */
    public int getWeatherWallpaperIntervalDays() {
        // Three days when the config gives no interval.
        return number("weather_wallpaper_interval", 3);
    }

    public boolean isCpcFirstAdWaitEnabled() {
        return flag("cpc_first_ad_wait", false);
    }

    public boolean isNormalGuideEnable() {
        return flag("normal_guide", false);
    }

    public boolean isContinuousGuideEnable() {
        return flag("continuous_guide", false);
    }

    public boolean isToolSubtitleEnabled() {
        return flag("tool_subtitle", false);
    }

    public boolean isCleanToolsBackEnabled() {
        return flag("clean_tools_back", false);
    }

    public int getCleanToolsBackMaxTimes() {
        return number("clean_tools_back_max_times", 1);
    }

    public boolean isCleanSuccessWithVideo() {
        return flag("clean_success_with_video", false);
    }

    /** The phone temperature (°C) from which CPU cooling is offered. */
    public int getCoolTemperatureThreshold() {
        // 45 °C unless the config gives another threshold.
        return number("cool_temperature_threshold", 45);
    }

    /** Every n-th coin dialog or video of a source uses the pull-live ad placement; 0: never. */
    public int getPullLiveInterval() {
        return number("pull_live_interval", 0);
    }

    /** The clean home's settings; null when not given. */
    public CleanConfig getCleanConfig() {
        return object("clean_config", CleanConfig.class);
    }

    /**
     * For each tool id, the tool the success page offers at its top ({"1": 2, ...}). A new copy
     * each call, so a page may change it.
     */
    public SparseIntArray getCleanSuccessTopFunctions() {
        SparseIntArray map = new SparseIntArray();
        JsonElement e = values.get("clean_success_top_functions");
        // The built-in table is used only when the key is absent or not a JSON object; a given
        // object replaces it wholly rather than adding to it key by key.
        JsonObject given = e != null && e.isJsonObject() ? e.getAsJsonObject() : DEFAULT_TOP_FUNCTIONS;
        for (String tool : given.keySet()) {
            // Keys must be decimal tool ids, since Integer.parseInt throws on anything else; for
            // example "3":1 maps tool 3 to tool 1.
            map.put(Integer.parseInt(tool), given.get(tool).getAsInt());
        }
        return map;
    }

    /** For each tool id, the three tools the success page offers below ({"1": [2, 3, 4], ...}). */
    public SparseArray<Integer[]> getCleanSuccessOtherFunctions() {
        SparseArray<Integer[]> map = new SparseArray<>();
        JsonElement e = values.get("clean_success_other_functions");
        JsonObject given = e != null && e.isJsonObject() ? e.getAsJsonObject() : DEFAULT_OTHER_FUNCTIONS;
        for (String tool : given.keySet()) {
            JsonArray ids = given.getAsJsonArray(tool);
            // Takes the length given, which need not be three.
            Integer[] others = new Integer[ids.size()];
            for (int i = 0; i < others.length; i++) {
                others[i] = ids.get(i).getAsInt();
            }
            // A new SparseArray on each call, filled from the given or the default table.
            map.put(Integer.parseInt(tool), others);
        }
        return map;
    }

    /**
     * Read only by the two map getters, not when INSTANCE is built. With no config, tool 1 tops
     * with tool 2, and tool 5 has no entry, so SparseIntArray.get(5) returns 0.
     */
    private static final JsonObject DEFAULT_TOP_FUNCTIONS = new Gson().fromJson(
            "{\"1\":2,\"2\":4,\"3\":1,\"4\":2,\"6\":1,\"8\":1,\"9\":2}", JsonObject.class);
    /**
     * With no config, tool 8 offers tools 1, 2 and 9; ids missing here, such as 5, 7 and 10 and
     * up, get null from SparseArray.get.
     */
    private static final JsonObject DEFAULT_OTHER_FUNCTIONS = new Gson().fromJson(
            "{\"1\":[2,3,4],\"2\":[1,3,4],\"3\":[1,2,4],\"4\":[1,2,3],\"6\":[1,2,4],\"8\":[1,2,9],\"9\":[1,2,4]}", JsonObject.class);
}
