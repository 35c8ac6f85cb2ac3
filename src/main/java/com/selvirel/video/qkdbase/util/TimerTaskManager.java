package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.db.VideoTimerModelEntity;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The timer task (5020): done when its coins for today are claimed. The watch timer tells the
 * backend when a video starts playing (setAct) and how long it played when it stops (endAct).
 */
public class TimerTaskManager {

    private static final TimerTaskManager INSTANCE = new TimerTaskManager();

    /**
     * Shared callback that drops both responses and failures: reports are not retried.
     */
    private static final retrofit2.Callback<BaseResult<JsonObject>> IGNORE = new retrofit2.Callback<BaseResult<JsonObject>>() {
        @Override
        public void onResponse(retrofit2.Call<BaseResult<JsonObject>> call, retrofit2.Response<BaseResult<JsonObject>> response) {
        }

        @Override
        public void onFailure(retrofit2.Call<BaseResult<JsonObject>> call, Throwable t) {
        }
    };

    /**
     * Only one video is timed at a time.
     */
    private VideoTimerModelEntity current;
    private long startedAt;

    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    /** A timer task that is not in the list counts as finished. */
    public boolean isTimerTaskFinished() {
        CoinTask task = CoinTaskManager.getInstance().getTaskById(CoinTaskManager.TASK_ID_5020);
        return task == null || task.isDone();
    }

    /** Starts timing a video; a timer still running for another video is stopped first. */
    public void startTimer(Activity activity, VideoTimerModelEntity entity) {
        // The previous video's play time is reported before the new one starts.
        stopTimer();
        current = entity;
        // elapsedRealtime is monotonic and counts deep sleep, so changing the wall clock never
        // alters the played time.
        startedAt = SystemClock.elapsedRealtime();
        QkdApi.create(UserService.class).timerSetAct(entity.getVideoId(), entity.getVideoType(), entity.getVideoTotalTime()).enqueue(IGNORE);
    }

    /** Stops the running timer and reports how long its video played, in milliseconds. */
    public void stopTimer() {
        if (current == null) {
            return;
        }
        long played = SystemClock.elapsedRealtime() - startedAt;
        QkdApi.create(UserService.class).timerEndAct(current.getVideoId(), played).enqueue(IGNORE);
        // Cleared after the report, so a second stopTimer() sends nothing.
        current = null;
    }
}
