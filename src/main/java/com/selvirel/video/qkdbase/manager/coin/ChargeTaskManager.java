/*
 * Holds the tasks fetched for the charge page and a flag that the intro is due. requestTasks
 * replaces the list with the daily tasks of a successful response, sets the flag when any task is
 * not done, and posts this manager on the default EventBus. A failed call or an empty answer
 * leaves the list and the flag as they were. Only clear or setPreIntroFlag lowers the flag.
 */
package com.selvirel.video.qkdbase.manager.coin;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.service.UserService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The charge (top-up) tasks, and whether their intro is due (set when an open charge task
 * comes in).
 */
public class ChargeTaskManager {

    public static final String CHARGE_PAGE = "charge";

    private final List<CoinTask> tasks = new ArrayList<>();
    private boolean preIntroFlag;

    public void setPreIntroFlag(boolean preIntroFlag) {
        this.preIntroFlag = preIntroFlag;
    }

    public boolean hasPreIntroFlag() {
        return preIntroFlag;
    }

    /** An open charge task is there. */
    public boolean hasChargeTask() {
        // An empty list gives false.
        for (CoinTask task : tasks) {
            if (!task.isDone()) {
                return true;
            }
        }
        return false;
    }

    public void updateTasks() {
        requestTasks();
    }

    public void requestTasks() {
        UserService.getCoinTasks(CHARGE_PAGE).enqueue(new Callback<CoinTasksResponse>() {
            @Override
            public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                CoinTasksResponse body = response.body();
                // A null body, a failed result or missing data all end at the check below, with
                // nothing changed.
                CoinTasksModel model = body != null && body.success() ? body.getData() : null;
                if (model == null) {
                    return;
                }
                tasks.clear();
                if (model.getDailyTasks() != null) {
                    tasks.addAll(model.getDailyTasks());
                }
                // This only raises the flag: a response whose tasks are all done leaves an earlier
                // true in place.
                if (hasChargeTask()) {
                    preIntroFlag = true;
                }
                notifyChanged();
            }

            @Override
            public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
            }
        });
    }

    public void clear() {
        tasks.clear();
        preIntroFlag = false;
    }

    /** Tells the pages that list charge tasks. */
    public void notifyChanged() {
        EventBus.getDefault().post(this);
    }
}
