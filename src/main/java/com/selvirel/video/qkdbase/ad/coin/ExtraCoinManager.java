package com.selvirel.video.qkdbase.ad.coin;

import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the token (the started task's key) that an extra award is reported with.
 */
public class ExtraCoinManager {

    public interface OnTokenListener {
        void onToken(String token);
    }

    /**
     * Null until a request answers, after each reset, and whenever the answer carries no key.
     */
    private String extraToken;
    /** Answers of a request made before the last reset are dropped. */
    private int generation;

    public void reset() {
        extraToken = null;
        // Requests made before this call carry the old number, so done() drops their answers.
        generation++;
    }

    public String getExtraToken() {
        return extraToken;
    }

    public void requestExtraToken(String taskId) {
        requestExtraTokenWithCallback(taskId, null);
    }

    /** The listener hears the token, or null when none came. */
    public void requestExtraTokenWithCallback(String taskId, OnTokenListener listener) {
        final int asked = generation;
        UserService.startCoinTask(taskId).enqueue(new Callback<StartCoinTaskResponse>() {
            @Override
            public void onResponse(Call<StartCoinTaskResponse> call, Response<StartCoinTaskResponse> response) {
                StartCoinTaskResponse body = response.body();
                // A failed call, an unsuccessful body or missing data all give null. That null
                // overwrites any earlier token of the same generation.
                String token = body != null && body.success() && body.getData() != null ? body.getData().getKey() : null;
                done(asked, token, listener);
            }

            @Override
            public void onFailure(Call<StartCoinTaskResponse> call, Throwable t) {
                done(asked, null, listener);
            }
        });
    }

    private void done(int asked, String token, OnTokenListener listener) {
        // A stale answer neither stores its token nor calls its listener, so a listener may never
        // hear. Two requests in one generation: the later answer wins.
        if (asked != generation) {
            return;
        }
        extraToken = token;
        if (listener != null) {
            listener.onToken(token);
        }
    }
}
