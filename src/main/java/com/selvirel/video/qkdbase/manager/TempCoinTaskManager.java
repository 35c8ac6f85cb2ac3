package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The coin task manager as the coin dialogs reach it.
 */
public class TempCoinTaskManager {

    /**
     * Eager singleton; every member reads the shared CoinTaskManager.
     */
    private static final TempCoinTaskManager INSTANCE = new TempCoinTaskManager();

    /** The extra (online-time) tasks. */
    public static class ExtraTaskManager {

        /** True while an online-time task is not yet done. */
        public boolean hasUnfinishedTask() {
            // Both must hold: the model carries an hour task, and the hour manager has not marked
            // it finished. A null model has no hour task.
            HourTaskManager hour = CoinTaskManager.getInstance().getHourTaskManager();
            return HourTaskManager.hasHourTask(ctm().getTasksModel()) && !hour.isFinished();
        }
    }

    private final ExtraTaskManager extraTaskManager = new ExtraTaskManager();

    public static TempCoinTaskManager getInstance() {
        return INSTANCE;
    }

    private static CoinTaskManager ctm() {
        return CoinTaskManager.getInstance();
    }

    public CoinTasksModel getCoinTasksModel() {
        return ctm().getTasksModel();
    }

    public ExtraTaskManager getExtraTaskManager() {
        return extraTaskManager;
    }

    /** The task of this id; the share task (8002) is the one fetched apart. */
    public CoinTask getTask(String taskId) {
        // Only the share task id goes to findShareTask; any other id, null included, goes to
        // getTaskById.
        return CoinTaskManager.TASK_ID_8002.equals(taskId) ? ctm().findShareTask(taskId) : ctm().getTaskById(taskId);
    }

    /** Marks the task done at the backend. */
    public void finishTask(String taskId) {
        ctm().completeTask(taskId);
    }

    /** Claims the finished task's coins. */
    public void updateTask(String taskId) {
        ctm().reportTaskStart(taskId);
    }

    /** The coin app shows no clean ads; this product is the tools app. */
    public boolean isCoinApp() {
        return false;
    }

    /** Coins are paid without a video. */
    public boolean isGetCoinImmediately() {
        return ctm().isCoinImmediate();
    }

    /** A VIP member whose coins are paid without a video. */
    public boolean isVipGetCoinImmediately() {
        // False for a VIP member unless coins are also paid without a video.
        return ctm().isVipUser() && ctm().isCoinImmediate();
    }

    public void onRewardAdSuccess() {
        ctm().countRewardAd();
    }

    public boolean canShowLastDialog() {
        // The last dialog shows only while another reward ad may be watched.
        return ctm().canWatchRewardAd();
    }

    /** Reports the extra award of a started task with its token; the coins paid join the balance. */
    public void reportExtraCoin(String taskId, String rewardKey, String extraToken, int baseCoin) {
        // The call is asynchronous: the balance changes later, in the callback.
        UserService.addCoin(taskId, extraToken).enqueue(new Callback<CoinAddResponse>() {
            @Override
            public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                CoinAddResponse body = response.body();
                // Only a successful answer with data adds coins; a failure or an error answer
                // changes nothing locally.
                if (body != null && body.success() && body.getData() != null) {
                    // The amount added is the one the backend returns.
                    ctm().addLocalCoins(body.getData().getCoinAdd());
                }
            }

            @Override
            public void onFailure(Call<CoinAddResponse> call, Throwable t) {
            }
        });
    }
}
