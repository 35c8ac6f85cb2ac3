/*
 * Keeps one record at a time of a reward video begun at the backend. checkRewardTask clears the
 * record, asks the backend to start the ad and stores the returned id before telling the listener
 * it may show the video. onRewardAdClick marks a click, and onRewardAdClose reports the id with
 * that mark and clears the record, so each start is finished at most once.
 */
package com.selvirel.video.qkdbase.ad.coin.reward;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.ad.AdService;
import com.selvirel.sdk.config.model.AdListModel2;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The reward video's record at the backend: a loaded video is shown only once the backend has
 * started it for its task, and its close finishes it (with whether the ad was clicked).
 */
public class ReAdManager {

    private static final ReAdManager INSTANCE = new ReAdManager();

    public interface OnTaskResultListener {
        void onSuccess();

        void onFail();
    }

    private String startedId;
    private boolean clicked;

    public static ReAdManager getInstance() {
        return INSTANCE;
    }

    /** Starts the video of the source (1 CPC, 2 Pangle) for the placement and the caller's task. */
    public void checkRewardTask(int source, AdPlot plot, String task, Object ad, Activity activity, OnTaskResultListener listener) {
        // A new start drops any earlier id and click, so a close arriving before this start
        // answers reports nothing.
        reset();
        QkdApi.create(AdService.class).startAd(source, plot == null ? null : plot.name(), task)
                .enqueue(new Callback<BaseResult<JsonObject>>() {
                    @Override
                    public void onResponse(Call<BaseResult<JsonObject>> call, retrofit2.Response<BaseResult<JsonObject>> response) {
                        BaseResult<JsonObject> body = response.body();
                        // Only a successful body whose data carries an id counts as started. Any
                        // other answer, or a network failure, goes to onFail and leaves startedId
                        // null.
                        if (body != null && body.success() && body.getData() != null && body.getData().has("id")) {
                            startedId = body.getData().get("id").getAsString();
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<JsonObject>> call, Throwable t) {
                        listener.onFail();
                    }
                });
    }

    public void onRewardAdClick() {
        clicked = true;
    }

    public void onRewardAdClose(int source, AdListModel2 model) {
        // A close without a started id, from a failed start or a second close, sends nothing.
        if (startedId == null) {
            return;
        }
        QkdApi.create(AdService.class).finishAd(startedId, source, clicked).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
            }
        });
        // Cleared right after sending, without waiting for the answer, whose result is ignored.
        reset();
    }

    public void reset() {
        startedId = null;
        clicked = false;
    }
}
