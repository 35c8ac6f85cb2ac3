package com.selvirel.sdk;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.clean.CleanApi;
import com.selvirel.sdk.user.UserApi;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.service.UserService;

import org.greenrobot.eventbus.EventBus;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend calls. Each call's result is posted on EventBus as a {@link UserEvent} of the
 * call's type; retrofit callbacks run on the main thread.
 */
public class QkdApi {

    /**
     * These are the UserEvent types the results are posted with. Subscribers tell calls apart by
     * them, so each must stay unique and unchanged.
     */
    private static final int TYPE_COIN_TASKS = 81;
    private static final int TYPE_FINISH_COIN_TASK = 84;
    private static final int TYPE_COIN_TASK_COIN = 85;
    private static final int TYPE_EXTRA_COIN = 110;
    private static final int TYPE_SYNC_TASK_STATUS = 141;

    private static final QkdApi INSTANCE = new QkdApi();
    private static final UserApi USER_API = new UserApi();
    private static final CleanApi CLEAN_API = new CleanApi();

    /** For calls whose answer nothing reads. */
    private static final Callback<CoinAddResponse> IGNORE = new Callback<CoinAddResponse>() {
        @Override
        public void onResponse(Call<CoinAddResponse> call, retrofit2.Response<CoinAddResponse> response) {
        }

        @Override
        public void onFailure(Call<CoinAddResponse> call, Throwable t) {
        }
    };

    /**
     * All three are guarded by the class lock: the synchronized static methods and the block in
     * enqueue.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static int requestIds;

    public static QkdApi getInstance() {
        return INSTANCE;
    }

    public static UserApi getUserApi() {
        return USER_API;
    }

    public static CleanApi getCleanApi() {
        return CLEAN_API;
    }

    /** The HTTP client of every backend call; it adds the signed-in member's token. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // Read per request, not when the client is built, so signing in or out applies
                // without a rebuild.
                String token = AccountUtil.getInstance().getToken();
                // Without an account, or with an account that has no token, the request goes out
                // unchanged.
                if (token == null) {
                    return chain.proceed(chain.request());
                }
                // setQueryParameter replaces an existing token parameter instead of adding a
                // second one.
                HttpUrl url = chain.request().url().newBuilder().setQueryParameter("token", token).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
        }
        return client;
    }

    /** A retrofit service on the api host, as it resolves now (see {@link UrlConstants#resolve}). */
    public static synchronized <T> T create(Class<T> service) {
        // Resolved on every call, so a changed apiHost or backend.url applies to the next service
        // made. A null or non-http(s) address throws here.
        HttpUrl base = HttpUrl.get(UrlConstants.resolve(UrlConstants.apiHost));
        if (retrofit == null || !retrofit.baseUrl().equals(base)) {
            // Callbacks run on the main looper, so enqueue posts its UserEvents on the main
            // thread.
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(base).client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * Runs the call and posts its result as a UserEvent of {@code type} carrying {@code ext}.
     * Returns the request id the event will carry.
     */
    public static <T extends Response> int enqueue(Call<T> call, int type, Object ext) {
        final int requestId;
        synchronized (QkdApi.class) {
            // Ids start at 1 and are never shared by concurrent callers. After Integer.MAX_VALUE
            // the next id wraps to Integer.MIN_VALUE.
            requestId = ++requestIds;
        }
        // Asynchronous. When called on the main thread, the event cannot arrive before the caller
        // holds the returned id.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                UserEvent event = event(type, ext, requestId);
                T body = response.body();
                // No body means an HTTP error or an empty answer. Code is then the HTTP status
                // (e.g. 404), not a backend code, and success is not set.
                if (body == null) {
                    event.code = response.code();
                    event.msg = response.message();
                } else {
                    event.data = body;
                    event.success = body.success();
                    event.code = body.code;
                    event.msg = body.message;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                UserEvent event = event(type, ext, requestId);
                // -1 marks a call with no usable answer, such as a network or parse failure; msg
                // may be null.
                event.code = -1;
                event.msg = t.getMessage();
                EventBus.getDefault().post(event);
            }
        });
        return requestId;
    }

    private static UserEvent event(int type, Object ext, int requestId) {
        UserEvent event = new UserEvent(type);
        event.ext = ext;
        event.requestId = requestId;
        return event;
    }

    private static UserService user() {
        return create(UserService.class);
    }

    /** The coin page: balance and tasks with the user's progress. */
    public void getCoinTasks(boolean hasUsagePermission, boolean isLogin) {
        enqueue(user().accountIndex(hasUsagePermission ? 1 : 0, isLogin ? 1 : 0), TYPE_COIN_TASKS, null);
    }

    public void syncTaskStatus() {
        enqueue(user().taskInfo(), TYPE_SYNC_TASK_STATUS, null);
    }

    public void finishCoinTask(String taskId) {
        finishCoinTaskWithKey(taskId, null);
    }

    /** Marks one step of the task done; {@code key} is the one its start handed out, if any. */
    public void finishCoinTaskWithKey(String taskId, String key) {
        // The task id rides along as ext so listeners can tell which task a result belongs to.
        enqueue(user().setTaskDone(taskId, key), TYPE_FINISH_COIN_TASK, taskId);
    }

    /** Claims the coins of a finished task. */
    public void getCoinTaskCoin(String taskId) {
        enqueue(user().taskCoin(taskId), TYPE_COIN_TASK_COIN, taskId);
    }

    public void getExtraCoin() {
        enqueue(user().extraInfo(), TYPE_EXTRA_COIN, null);
    }

    /** Tells the backend about coins the app has added for the task; nothing waits for it. */
    public void reportCoinTask(String taskId, String key, String value) {
        // Fire and forget: a failed report is lost.
        user().startAwardAct(taskId, key, value).enqueue(IGNORE);
    }

    public void submitCoinTask(String taskId, String key, String value) {
        user().taskOpen(taskId, key, value).enqueue(IGNORE);
    }
}
