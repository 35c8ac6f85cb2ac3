/*
 * Declares the backend's HTTP endpoints as a Retrofit service. Each abstract method maps one path:
 * @Query values are appended to GET URLs, and @Field values go as a form body on POST, which is
 * why every POST also carries @FormUrlEncoded. The static helpers get the service from
 * QkdApi.create and return the Call without running it. Nothing is sent until the caller runs
 * execute or enqueue, and a Call runs once only. Several calls chain: a started coin task's key
 * goes into the finishing calls, the SMS code call's nonce goes into the phone confirm, and a
 * large-reward step's task progress goes into its withdrawal.
 */
package com.selvirel.sdk.user.service;

import com.google.gson.JsonObject;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.sdk.clean.model.StartCleanTaskResponse;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.user.model.AdMenuTasksResponse;
import com.selvirel.sdk.user.model.CleanSuccessTasksResponse;
import com.selvirel.sdk.user.model.CleanToolCoinResponse;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.RedRainResponse;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.account.model.StringResponse;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.BindPhoneModelResponse;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WechatInfoForWithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawBindResponse;
import com.selvirel.sdk.user.model.WithdrawPayIndexResponse;
import com.selvirel.sdk.user.model.WithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawSingleIndexResponse;
import com.selvirel.sdk.user.model.WithdrawOrdersResponse;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.Response;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The member, coin task and config calls of the backend. The static methods are the calls the app
 * makes directly; QkdApi runs the others and posts their results.
 */
public interface UserService {

    /**
     * Both flags go out as integer query values, e.g. usage_permission=1&is_login=0. The answer
     * type is shared with taskList and taskInfo.
     */
    @GET(QkdHttpUrl.Encrypt.COIN_ACCOUNT_INDEX_PATH)
    Call<CoinTasksResponse> accountIndex(@Query("usage_permission") int usagePermission, @Query("is_login") int isLogin);

    /**
     * page is a String, so the caller picks its text; Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET(QkdHttpUrl.Encrypt.COIN_ACCOUNT_TASK_LIST_PATH)
    Call<CoinTasksResponse> taskList(@Query("page") String page);

    @GET(QkdHttpUrl.Encrypt.COIN_ACCOUNT_TASK_INFO_PATH)
    Call<CoinTasksResponse> taskInfo();

    @GET(QkdHttpUrl.Encrypt.COIN_ACCOUNT_EXTRA_INFO_PATH)
    Call<ExtraCoinResponse> extraInfo();

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TASK_GET_KEY_PATH)
    Call<StartCoinTaskResponse> taskKey(@Field("task_id") String taskId, @Field("ext") String ext, @Field("photo_token") String photoToken);

    /**
     * key is the value StartCoinTaskModel.getKey held in taskKey's answer for this same task_id.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TASK_SET_DONE_PATH)
    Call<CoinAddResponse> setTaskDone(@Field("task_id") String taskId, @Field("key") String key);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TASK_GET_COIN_PATH)
    Call<CoinAddResponse> taskCoin(@Field("task_id") String taskId);

    /**
     * Takes the same task_id and key pair as setTaskDone, but posts to a separate path.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_REWARD_EXTRA_PATH)
    Call<CoinAddResponse> rewardExtra(@Field("task_id") String taskId, @Field("key") String key);

    /**
     * startAwardAct and taskOpen send identical task_id, key and value fields and differ only in
     * their path.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TASK_START_AWARD_ACT_PATH)
    Call<CoinAddResponse> startAwardAct(@Field("task_id") String taskId, @Field("key") String key, @Field("value") String value);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TASK_OPEN_PATH)
    Call<CoinAddResponse> taskOpen(@Field("task_id") String taskId, @Field("key") String key, @Field("value") String value);

    /**
     * One string holds all the ids, and Retrofit sends it as a single task_ids value.
     */
    @GET(QkdHttpUrl.Encrypt.COIN_ACCOUNT_TASK_BY_IDS_PATH)
    Call<AdMenuTasksResponse> taskByIds(@Query("task_ids") String taskIds);

    /**
     * Returns the same model as redPacketIndex, but typed as the generic BaseResult rather than as
     * WithdrawPayIndexResponse.
     */
    @GET(QkdHttpUrl.Encrypt.COIN_PAY_TIME_PACKET_INDEX_PATH)
    Call<BaseResult<WithdrawPayIndexModel>> timePacketIndex();

    /**
     * Unlike its neighbours, this path is a literal. Its leading slash makes Retrofit resolve it
     * from the host root, dropping any path in the base URL.
     */
    @GET("/coin/redRain/index")
    Call<RedRainResponse> redRain();

    @GET(QkdHttpUrl.Encrypt.COIN_CLEAN_INDEX_PATH)
    Call<CleanSuccessTasksResponse> cleanIndex();

    /**
     * entrance is a query value on a GET, while cleanStart below posts its from as a form field.
     */
    @GET(QkdHttpUrl.Encrypt.COIN_CLEAN_MULTI_START_PATH)
    Call<CleanToolCoinResponse> cleanToolCoins(@Query("entrance") int entrance);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_CLEAN_START_PATH)
    Call<StartCleanTaskResponse> cleanStart(@Field("from") int from);

    /**
     * The three fields mirror VideoTimerModelEntity (id, type, length in seconds). The answer is
     * kept as a raw JsonObject rather than a model.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TIMER_SET_ACT_PATH)
    Call<BaseResult<JsonObject>> timerSetAct(@Field("video_id") String videoId, @Field("video_type") int videoType, @Field("total_time") int totalTime);

    /**
     * Ends the timer for the same video_id; play_time is a long, while total_time above is an int.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_TIMER_END_ACT_PATH)
    Call<BaseResult<JsonObject>> timerEndAct(@Field("video_id") String videoId, @Field("play_time") long playTime);

    /**
     * ColdStartCacheManager.refresh enqueues this call and keeps the data only when the body is
     * present, successful and has data.
     */
    @GET(QkdHttpUrl.Encrypt.APP_COLD_START_PATH)
    Call<ColdStartResponse> coldStart();

    /**
     * Sends a code to telephone; strictLogin and bindTel then post that code as sms_code.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.CAPTCHA_SMS_PATH)
    Call<BaseResult<JsonObject>> smsCaptcha(@Field("telephone") String telephone);

    /**
     * wx_code may be null, and Retrofit then leaves it out of the form.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.MEMBER_STRICT_LOGIN_PATH)
    Call<BaseResult<UserModel>> strictLogin(@Field("telephone") String telephone, @Field("sms_code") String smsCode, @Field("wx_code") String wxCode);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.MEMBER_OAUTH_BIND_TEL_PATH)
    Call<BaseResult<UserModel>> bindTel(@Field("telephone") String telephone, @Field("sms_code") String smsCode);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.MEMBER_BIND_WX_PATH)
    Call<BaseResult<UserModel>> bindWx(@Field("wx_code") String wxCode);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.MEMBER_MODIFY_PATH)
    Call<BaseResult<UserModel>> modify(@Field("nickname") String nickname);

    @GET(QkdHttpUrl.Other.QAPP_TOKEN_PATH)
    Call<QappTokenResponse> qappToken();

    /**
     * The withdraw account calls pass access_token themselves: as a query value here, and as a
     * form field on the POSTs below.
     */
    @GET(QkdHttpUrl.Other.WITHDRAW_BIND_INFO_PATH)
    Call<WithdrawBindResponse> withdrawBindInfo(@Query("access_token") String accessToken);

    @GET(QkdHttpUrl.Encrypt.COIN_PAY_SINGLE_INDEX_PATH)
    Call<WithdrawSingleIndexResponse> singleIndex();

    @GET(QkdHttpUrl.Encrypt.COIN_PAY_RED_PACKET_INDEX_PATH)
    Call<WithdrawPayIndexResponse> redPacketIndex();

    @GET(QkdHttpUrl.Other.WITHDRAW_SKU_LIST_PATH)
    Call<WithdrawSkuResponse> withdrawSkuList();

    @FormUrlEncoded
    @POST(QkdHttpUrl.Other.WITHDRAW_PHONE_REPLACE_PATH)
    Call<BindPhoneModelResponse> withdrawBindPhone(@Field("access_token") String accessToken, @Field("telephone") String telephone, @Field("sms_code") String smsCode);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Other.WITHDRAW_BIND_FROM_TOKEN_PATH)
    Call<StringResponse> withdrawBindFromToken(@Field("access_token") String accessToken, @Field("from") String from, @Field("telephone") String telephone);

    /**
     * code and nickname are the two fields of WechatInfoForWithdraw. The answer carries
     * WithdrawBindModel, the same model that withdrawBindInfo returns.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Other.WITHDRAW_BIND_WX_PATH)
    Call<WechatInfoForWithdrawResponse> withdrawBindWx(@Field("access_token") String accessToken, @Field("code") String code, @Field("nickname") String nickname);

    /**
     * img_code may be null and is then omitted. The answer's SmsCodeModel.nonce must be kept for
     * withdrawPhoneConfirm.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Other.WITHDRAW_PHONE_CODE_PATH)
    Call<SmsCodeModelResponse> withdrawPhoneCode(@Field("access_token") String accessToken, @Field("telephone") String telephone, @Field("img_code") String imgCode);

    /**
     * Sends the telephone and sms_code together with the nonce that withdrawPhoneCode's answer
     * held.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Other.WITHDRAW_PHONE_CONFIRM_PATH)
    Call<StringResponse> withdrawPhoneConfirm(@Field("access_token") String accessToken, @Field("telephone") String telephone, @Field("sms_code") String smsCode, @Field("nonce") String nonce);

    /**
     * unlock_param may be null, and is then omitted from the form.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Other.WITHDRAW_ORDER_CREATE_PATH)
    Call<WithdrawResponse> withdrawOrderCreate(@Field("access_token") String accessToken, @Field("sku_id") String skuId, @Field("unlock_param") String unlockParam);

    /**
     * Answers with the plain Response type and no data model, as redPacketWithdraw and
     * bigPacketWithdraw also do.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_PAY_SINGLE_WITHDRAW_PATH)
    Call<Response> singleWithdraw(@Field("sku_id") String skuId, @Field("auth_code") String authCode);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_PAY_RED_PACKET_WITHDRAW_PATH)
    Call<Response> redPacketWithdraw(@Field("sku_id") String skuId, @Field("unlock_param") String unlockParam);

    /**
     * alias is sent beside sku_id, and the answer is the same WithdrawResponse that
     * withdrawOrderCreate gives.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_PAY_EXCHANGE_PATH)
    Call<WithdrawResponse> exchange(@Field("access_token") String accessToken, @Field("sku_id") String skuId, @Field("alias") String alias);

    @GET(QkdHttpUrl.Encrypt.PAY_ORDER_LIST_PATH)
    Call<WithdrawOrdersResponse> withdrawOrders();

    @GET(QkdHttpUrl.Encrypt.COIN_PAY_BIG_PACKET_INDEX_PATH)
    Call<BigPackageResponse> bigPacketIndex();

    /**
     * task_param comes from TaskProgressModel.getTaskParam. isComplete counts that task as done
     * only when total > 0 and progress >= total, e.g. 3 of 3 but not 0 of 0.
     */
    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_PAY_BIG_PACKET_WITHDRAW_PATH)
    Call<Response> bigPacketWithdraw(@Field("sku_id") String skuId, @Field("task_param") String taskParam);

    /**
     * Reads progress with sku_id as a query value; taskSubmit below sends the same sku_id as a
     * form field, and both answer with a TaskProgressModel.
     */
    @GET(QkdHttpUrl.Encrypt.COIN_PAY_BIG_PACKET_DAILY_PATH)
    Call<BaseResult<TaskProgressModel>> bigPacketDaily(@Query("sku_id") String skuId);

    @FormUrlEncoded
    @POST(QkdHttpUrl.Encrypt.COIN_PAY_TASK_SUBMIT_PATH)
    Call<BaseResult<TaskProgressModel>> taskSubmit(@Field("sku_id") String skuId);

    /**
     * Returns the Call without running it; each static helper below works the same way.
     */
    static Call<CoinTasksResponse> getCoinTasks(String page) {
        return QkdApi.create(UserService.class).taskList(page);
    }

    static Call<StartCoinTaskResponse> startCoinTask(String taskId) {
        // Passes null for ext and photoToken, so only task_id is posted.
        return startCoinTask(taskId, null, null);
    }

    /** Starts the task: the answer holds the key that finishes it and the coins it pays. */
    static Call<StartCoinTaskResponse> startCoinTask(String taskId, String ext, String photoToken) {
        return QkdApi.create(UserService.class).taskKey(taskId, ext, photoToken);
    }

    /** Finishes the started task with its key. */
    static Call<CoinAddResponse> addTaskCoin(String taskId, String key) {
        // key comes from getKey on the data that startCoinTask's answer held for this taskId.
        return QkdApi.create(UserService.class).setTaskDone(taskId, key);
    }

    /** Claims the finished task's coins. */
    static Call<CoinAddResponse> receiveTaskCoin(String taskId) {
        return QkdApi.create(UserService.class).taskCoin(taskId);
    }

    /** Adds the extra coins the started task's key pays. */
    static Call<CoinAddResponse> addCoin(String taskId, String key) {
        // Uses rewardExtra, not setTaskDone, although both take the same task id and key pair.
        return QkdApi.create(UserService.class).rewardExtra(taskId, key);
    }

    /** The ad-menu tasks of these ids (comma separated). */
    static Call<AdMenuTasksResponse> getAdMenuTasks(String taskIds) {
        return QkdApi.create(UserService.class).taskByIds(taskIds);
    }

    /** The limited-time red wallet offered after the first withdrawal. */
    static Call<BaseResult<WithdrawPayIndexModel>> getWithdrawPayIndex() {
        return QkdApi.create(UserService.class).timePacketIndex();
    }

    /** Starts the clean task of tool {@code from}: the coins its clean pays. */
    static Call<StartCleanTaskResponse> startCleanTask(int from) {
        return QkdApi.create(UserService.class).cleanStart(from);
    }

    static Call<RedRainResponse> getRedRain() {
        // Goes to the literal red rain path declared above, not to a QkdHttpUrl constant.
        return QkdApi.create(UserService.class).redRain();
    }

    /** The unlock task progress of a large-reward step. */
    static Call<BaseResult<TaskProgressModel>> getBigPackageTaskProgress(String skuId) {
        return QkdApi.create(UserService.class).bigPacketDaily(skuId);
    }

    /** One unlock video of the large-reward step was watched. */
    static Call<BaseResult<TaskProgressModel>> submitBigPackageTask(String skuId) {
        return QkdApi.create(UserService.class).taskSubmit(skuId);
    }

    static Call<BigPackageResponse> getBigPackage() {
        return QkdApi.create(UserService.class).bigPacketIndex();
    }

    static Call<Response> withdrawBigPackage(String skuId, String taskParam) {
        // taskParam is the TaskProgressModel value of this skuId's unlock task, read through
        // getBigPackageTaskProgress or submitBigPackageTask.
        return QkdApi.create(UserService.class).bigPacketWithdraw(skuId, taskParam);
    }

    /** The withdraw page's options and the member's balance. */
    static Call<WithdrawSkuResponse> getWithdrawSkuList() {
        return QkdApi.create(UserService.class).withdrawSkuList();
    }

    /** A withdraw order for the option; the access token is the withdraw token, when there is one. */
    static Call<WithdrawResponse> createWithdrawOrder(String accessToken, String skuId, String unlockParam) {
        // When accessToken is null, Retrofit omits the field; a null unlockParam is omitted the
        // same way.
        return QkdApi.create(UserService.class).withdrawOrderCreate(accessToken, skuId, unlockParam);
    }
}
