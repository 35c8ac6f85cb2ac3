/*
 * Fetches the hourly task "6063" from the server, pays its coins after a rewarded ad, and queues
 * the next fake push from a refreshed copy of the task. getLocalPushTask loads or reuses
 * currentTask and passes an unfinished task to the most recent listener. showRewardAd plays the ad
 * and, on a full play, calls grantTaskCoin, which chains server calls according to the task
 * status. On success onGetCoinSuccess refreshes the task for the next push job, shows the coin
 * dialog and requests another ad. currentTask and taskListener are shared by all these
 * asynchronous callbacks.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;

import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.AdMenuTasksResponse;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.DLog;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FakePushTaskManager {

    private static final String TAG = FakePushTaskManager.class.getSimpleName();

    /**
     * Replaced by each successful fetch, and set to null when the data holds no task6063. The
     * reward step pays whatever task is stored here when the ad closes.
     */
    private HourTask currentTask;
    /**
     * Only the latest listener is kept. A newer getLocalPushTask call replaces it, so a response
     * to an earlier request is delivered to the newer listener.
     */
    private OnGetTaskListener taskListener;

    private static class Holder {
        private static FakePushTaskManager instance = new FakePushTaskManager();
    }

    public static FakePushTaskManager getInstance() {
        return Holder.instance;
    }

    /**
     * A failed request, a missing body or missing data leaves currentTask unchanged and notifies
     * no one. The listener is called only for a non-null, unfinished task.
     */
    private void requestFakePushTask() {
        UserService.getAdMenuTasks("6063").enqueue(new Callback<AdMenuTasksResponse>() {
            @Override
            public void onResponse(Call<AdMenuTasksResponse> call, Response<AdMenuTasksResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    currentTask = response.body().getData().getTask6063();
                    if (currentTask != null && !currentTask.isFinished() && taskListener != null) {
                        taskListener.onTaskLoaded(currentTask);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdMenuTasksResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns silently, without storing the listener, when the fake-push A/B type is 0 or the user
     * is logged out. A refresh or an empty cache goes to the network. Otherwise an unfinished
     * cached task is passed to the listener synchronously on the caller's thread.
     */
    public void getLocalPushTask(boolean refresh, OnGetTaskListener taskListener) {
        if (AbTestManager.getInstance().getFakePushTaskType() == 0) {
            return;
        }
        if (!AccountUtil.getInstance().isLogin()) {
            return;
        }
        DLog.debug(TAG, "getLocalPushTask refresh  =" + refresh);
        this.taskListener = taskListener;
        if (refresh || currentTask == null) {
            requestFakePushTask();
        } else {
            if (taskListener != null && !currentTask.isFinished()) {
                taskListener.onTaskLoaded(currentTask);
            }
        }
    }


    /**
     * Only onAdClose(true) leads to a coin grant. A close without play, a video error or a load
     * error reports onFailure2. The other callbacks do nothing.
     */
    public void showRewardAd(Activity activity, OnTaskResultListener listener) {
        DLog.debug(TAG, "onShowReward");
        ComponentManager.getInstance().getApi(IAdQkdApi.class).requestRewardAd(activity, AdPlot.FAKE_PUSH_REWARD_AD, new OnRewardAdListener() {
            @Override
            public void onAdShow() { }

            @Override
            public void onAdClick() { }

            @Override
            public void onAdClose(boolean isPlay) {
                if (isPlay) {
                    grantTaskCoin(activity, currentTask, listener);
                } else {
                    notifyFailure();
                }
            }

            @Override
            public void onAdVideoError() {
                notifyFailure();
            }

            @Override
            public void onAdLoadError() {
                notifyFailure();
            }

            @Override
            public void onVideoComplete() { }

            @Override
            public void onReward() { }


            private void notifyFailure() {
                if (listener != null) {
                    listener.onFailure2("没有看完这的视频，获取金币失败");
                }
            }
        });
    }


    /**
     * Status 1 runs three calls in sequence: start, then add with the key from the start response,
     * then receive. Status 2 runs only receive, and other statuses do nothing. A null currentTask
     * aborts before any call, and each step runs only when the previous response reports success.
     */
    public void grantTaskCoin(Activity activity, HourTask receivingTask, OnTaskResultListener listener) {
        if (currentTask == null) {
            DLog.debug(TAG, "reward success， getTaskCoin ,but task is null ");
            return;
        }
        DLog.debug(TAG, "reward success， get coin ， taskId = " + receivingTask.getTaskId());
        switch (receivingTask.getStatus()) {
            case 1:
                UserService.startCoinTask(String.valueOf(receivingTask.getTaskId())).enqueue(new Callback<StartCoinTaskResponse>() {
                    @Override
                    public void onResponse(Call<StartCoinTaskResponse> call, Response<StartCoinTaskResponse> response) {
                        if (response.isSuccessful() && response.body().success()) {
                            // The key returned by startCoinTask authorises the addTaskCoin call
                            // for the same task id.
                            UserService.addTaskCoin(String.valueOf(receivingTask.getTaskId()), response.body().getData().getKey()).enqueue(new Callback<CoinAddResponse>() {
                                @Override
                                public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> result) {
                                    if (result.isSuccessful() && result.body().success()) {
                                        UserService.receiveTaskCoin(String.valueOf(receivingTask.getTaskId())).enqueue(new Callback<CoinAddResponse>() {
                                            @Override
                                            public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                                                if (response.isSuccessful() && response.body() != null && response.body().success()) {
                                                    onGetCoinSuccess(activity, receivingTask, listener);
                                                } else if (listener != null) {
                                                    listener.onFailure2("获取金币失败了");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<CoinAddResponse> call, Throwable t) {
                                                if (listener != null) {
                                                    listener.onFailure2("获取金币失败了");
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<CoinAddResponse> call, Throwable t) {
                                    if (listener != null) {
                                        listener.onFailure2("获取金币失败了");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<StartCoinTaskResponse> call, Throwable t) {
                        if (listener != null) {
                            listener.onFailure2("获取金币失败了~");
                        }
                    }
                });
                break;
            case 2:
                // On this path only a successful receive reaches the listener, through
                // onGetCoinSuccess.
                UserService.receiveTaskCoin(String.valueOf(receivingTask.getTaskId())).enqueue(new Callback<CoinAddResponse>() {
                    @Override
                    public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().success()) {
                            onGetCoinSuccess(activity, receivingTask, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<CoinAddResponse> call, Throwable t) {

                    }
                });
                break;
            default:
                break;
        }

    }


    /**
     * When the activity is gone or finishing, nothing runs, including the scheduling of the next
     * push. Otherwise the refresh starts first, then the dialog is shown, then the extra ad is
     * requested.
     */
    private void onGetCoinSuccess(Activity activity, HourTask receivingTask, OnTaskResultListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DLog.debug(TAG, "onGetCoinSuccess ， show dialog and pl ad， and showNextFakePush -- ");
        scheduleNextFakePush();
        CoinDialogManager manager = new CoinDialogManager.Builder()
                .setActivity(activity)
                .setType(CoinDialogManager.Type.COIN)
                .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                .setMultipleAmount(receivingTask.getCoin())
                .setTitleText(CoinDialogUtil.getTitleText(receivingTask.getCoin()))
                .build();
        // listener.onSuccess fires whenever the dialog reports onReward, whatever the isReward
        // value.
        manager.setListener(new OnCoinListener() {
            @Override
            public void onReward(boolean isReward, int action, int coin, String tips) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        manager.show();
        ComponentManager.getInstance().getApi(IAdQkdApi.class).requestAd(activity, AdPlot.FAKE_PUSH_PL_AD);
    }

    /**
     * Forces a refresh through getLocalPushTask, so the A/B and login checks apply again and this
     * lambda replaces any earlier listener. An unfinished task received there becomes a fake push
     * job with argument 5.
     */
    private void scheduleNextFakePush() {
        getLocalPushTask(true, task -> {
            PushHelperWrapper.getInstance().doCreateFakePushJob(task, 5);
        });
    }

    /**
     * onSuccess follows the coin dialog's reward callback. onFailure2 receives the text to show
     * after an ad or network failure.
     */
    public interface OnTaskResultListener {
        void onSuccess();

        void onFailure2(String msg);
    }

    /**
     * Called only with a non-null task that is not finished.
     */
    public interface OnGetTaskListener {
        void onTaskLoaded(HourTask task);
    }

}
