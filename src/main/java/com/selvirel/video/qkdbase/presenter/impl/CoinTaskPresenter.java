/*
 * Wraps two UserService coin calls and routes both through one Retrofit callback, which picks the
 * view methods by whether the call was a claim. Each response ends with hideLoading, and a
 * transport failure goes to showLoadError.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.view.ICoinTaskView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Coin task calls of a task page; the answers go to its ICoinTaskView.
 */
public class CoinTaskPresenter {

    private final ICoinTaskView view;

    public CoinTaskPresenter(ICoinTaskView view) {
        this.view = view;
    }

    /** Marks the task done at the backend (a step the user took away from the page). */
    public void submitTask(String taskId) {
        // The second argument is passed as null; a success only reports the task id back, with no
        // data.
        UserService.addTaskCoin(taskId, null).enqueue(callback(taskId, false));
    }

    /** Claims the coins of a finished task. */
    public void receiveTaskCoin(String taskId) {
        UserService.receiveTaskCoin(taskId).enqueue(callback(taskId, true));
    }

    /**
     * For claims, claim picks showCoinAdd or showCoinAddError; for submissions, it picks
     * showTaskResult or showTaskError, which get the captured taskId.
     */
    private Callback<CoinAddResponse> callback(String taskId, boolean claim) {
        return new Callback<CoinAddResponse>() {
            @Override
            public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                CoinAddResponse body = response.body();
                // Success needs a body, its success flag and non-null data; an HTTP error gives a
                // null body and falls to the error branch.
                if (body != null && body.success() && body.getData() != null) {
                    if (claim) {
                        view.showCoinAdd(body.getData());
                    } else {
                        view.showTaskResult(taskId, null);
                    }
                } else {
                    // Uses the body's message when there is a body, and the HTTP status message
                    // otherwise.
                    String msg = body != null ? body.message : response.message();
                    if (claim) {
                        view.showCoinAddError(body != null ? body.getData() : null, msg);
                    } else {
                        view.showTaskError(taskId, msg);
                    }
                }
                // Runs after either branch, so the loading state ends on every response.
                view.hideLoading();
            }

            @Override
            public void onFailure(Call<CoinAddResponse> call, Throwable t) {
                // Both call kinds get the same fixed message, with no task id.
                view.showLoadError("网络异常，请稍后再试");
                view.hideLoading();
            }
        };
    }
}
