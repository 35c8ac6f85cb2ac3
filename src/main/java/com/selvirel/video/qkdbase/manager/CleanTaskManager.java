package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CleanSuccessTasksResponse;
import com.selvirel.sdk.user.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The clean tools' coin tasks.
 */
public class CleanTaskManager {

    private static final CleanTaskManager INSTANCE = new CleanTaskManager();

    private CleanSuccessTasksResponse tasks;

    public static CleanTaskManager getInstance() {
        return INSTANCE;
    }

    /** Loads the clean tasks again. */
    public void refresh() {
        QkdApi.create(UserService.class).cleanIndex().enqueue(new Callback<CleanSuccessTasksResponse>() {
            @Override
            public void onResponse(Call<CleanSuccessTasksResponse> call, Response<CleanSuccessTasksResponse> response) {
                if (response.body() != null && response.body().success()) {
                    tasks = response.body();
                }
            }

            @Override
            public void onFailure(Call<CleanSuccessTasksResponse> call, Throwable t) {
            }
        });
    }
}
