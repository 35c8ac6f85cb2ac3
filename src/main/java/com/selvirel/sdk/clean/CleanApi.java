package com.selvirel.sdk.clean;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports of the clean tools to the backend; nothing waits for their answers.
 */
public class CleanApi {

    /**
     * Built through QkdApi.create, so these calls carry the member's token and the current api
     * host.
     */
    interface CleanService {
        @FormUrlEncoded
        @POST(QkdHttpUrl.Encrypt.COIN_CLEAN_AFTERCLEAN_PATH)
        Call<Response> afterClean(@Field("from") int from, @Field("size") int size);

        @FormUrlEncoded
        @POST(QkdHttpUrl.Encrypt.COIN_CLEAN_FINISH_PATH)
        Call<Response> finish(@Field("from") int from, @Field("coin") int coin);
    }

    /**
     * Both answers and failures are dropped; a report that fails is not retried.
     */
    private static final Callback<Response> IGNORE = new Callback<Response>() {
        @Override
        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
        }

        @Override
        public void onFailure(Call<Response> call, Throwable t) {
        }
    };

    /** How much the clean tool {@code from} has freed. */
    public void reportCleanResult(int from, int size) {
        // A service is created per report, so a changed host applies to the next one.
        QkdApi.create(CleanService.class).afterClean(from, size).enqueue(IGNORE);
    }

    /** The reward the tool {@code from} has paid. */
    public void reportCleanReward(int from, int coin) {
        QkdApi.create(CleanService.class).finish(from, coin).enqueue(IGNORE);
    }
}
