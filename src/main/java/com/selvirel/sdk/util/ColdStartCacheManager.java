package com.selvirel.sdk.util;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.DLog;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cold-start config: the last one the backend gave, kept in SpUtil, and refreshed at start.
 * A refresh hands the A/B values to AbTestManager and posts ColdStartEvent.
 */
public class ColdStartCacheManager {

    private static final String KEY_CONFIG = "key_cold_start_config";
    private static final ColdStartCacheManager INSTANCE = new ColdStartCacheManager();

    /**
     * volatile because apply() runs from the network callback while other threads read
     * getConfig().
     */
    private volatile ColdStartModel config;

    public static ColdStartCacheManager getInstance() {
        return INSTANCE;
    }

    /** Reads the kept config; {@code from} names the caller in the log. */
    public void loadCache(String from) {
        String json = SpUtil.getString(KEY_CONFIG, null);
        DLog.debug("ColdStart", "loadCache from " + from + ", cached: " + (json != null));
        // apply runs with whatever fromJson returns, null included. apply then hands null on to
        // both configs.
        apply(JsonUtil.fromJson(json, ColdStartModel.class));
    }

    /** The config in force; empty until one is loaded. */
    public ColdStartModel getConfig() {
        // A fresh empty model is built on each call while nothing is loaded, so changes made to it
        // are lost.
        return config != null ? config : new ColdStartModel();
    }

    /** The pages' texts and pictures of the config in force, or null. */
    public ClientResource getClientResource() {
        return getConfig().getClientResource();
    }

    public String getRegisterTime() {
        return getConfig().getRegisterTime();
    }

    /** Asks the backend for the config. */
    public void refresh() {
        QkdApi.create(UserService.class).coldStart().enqueue(new Callback<ColdStartResponse>() {
            @Override
            public void onResponse(Call<ColdStartResponse> call, Response<ColdStartResponse> response) {
                ColdStartResponse body = response.body();
                // A refused or empty answer leaves the kept config, the synced flag and the
                // configs in force untouched.
                if (body == null || !body.success() || body.getData() == null) {
                    DLog.warn("ColdStart", "refresh refused: " + (body == null ? response.code() : body.message));
                    return;
                }
                // Stored before apply, so a later loadCache reads this same config.
                SpUtil.putString(KEY_CONFIG, JsonUtil.toJson(body.getData()));
                // Synced once: the coin tasks may start from their cache from now on.
                SpUtil.putBoolean("key_cold_start_model", true);
                apply(body.getData());
                // Posted after apply, so subscribers already see the new values in getConfig().
                EventBus.getDefault().post(new ColdStartEvent());
            }

            @Override
            public void onFailure(Call<ColdStartResponse> call, Throwable t) {
                // On failure the old config stays in force, and nothing retries here.
                DLog.warn("ColdStart", "refresh failed: " + t);
            }
        });
    }

    private void apply(ColdStartModel model) {
        config = model;
        // With a null model, both managers are updated with null as well.
        AbTestManager.getInstance().update(model != null ? model.getAb() : null);
        AdMenusConfig.getInstance().update(model != null ? model.getAdMenus() : null);
    }
}
