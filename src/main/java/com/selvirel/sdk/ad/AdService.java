package com.selvirel.sdk.ad;

import com.google.gson.JsonObject;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.config.model.AdConfigModel2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The ad calls: the ad config, and the start and finish of each reward video.
 */
public interface AdService {

    @GET(QkdHttpUrl.Encrypt.APP_GET_AD_CONFIG_PATH)
    Call<BaseResult<AdConfigModel2>> adConfig(@Query("channel") String channel);

    /** Answers the started video's id. */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_AD_START_PATH)
    Call<BaseResult<JsonObject>> startAd(@Field("source") int source, @Field("plot") String plot, @Field("task") String task);

    /**
     * id is the one startAd answered, which pairs this finish with its start. clicked reports a
     * tap on the video.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_AD_FINISH_PATH)
    Call<Response> finishAd(@Field("id") String id, @Field("source") int source, @Field("clicked") boolean clicked);
}
