package com.selvirel.video.qkdbase.manager.withdraw;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The unlock task of a large-reward step: reward videos to watch. Each video watched to the end is
 * submitted to the backend; when the step's videos are all watched, the step opens for withdrawal
 * (TaskStatusEvent) and its task param goes with the withdrawal.
 */
public class WithdrawTaskManager {

    /**
     * One step is bound at a time, shared by every page.
     */
    private static final WithdrawTaskManager INSTANCE = new WithdrawTaskManager();

    /**
     * Params are kept by option id for the singleton's life, so they outlast rebinding to another
     * step.
     */
    private final Map<String, String> taskParams = new HashMap<>();
    private BigPackageResponse.Items item;
    private TaskProgressListener listener;
    private TextView progressTextView;
    private TextView commitView;

    public static WithdrawTaskManager getInstance() {
        return INSTANCE;
    }

    /** The text that shows "watched/needed". */
    public void setProgressTextView(TextView textView) {
        progressTextView = textView;
    }

    /**
     * Shows the step's task progress: loads it from the backend into {@code model} and tells the
     * listener. The ad frames are where a step page may show ads; the unlock videos play full
     * screen.
     */
    public void bindTaskProgress(BigPackageResponse.Items item, TaskProgressModel model, FrameLayout adTlView, FrameLayout adView,
                                 TextView commitView, TaskProgressListener listener) {
        // Bound before the request, so an answer that arrives after a rebind is not shown on the
        // page.
        this.item = item;
        this.listener = listener;
        this.commitView = commitView;
        // The given model is shown at once, before the backend answers; item and model must not be
        // null.
        show(item, model);
        UserService.getBigPackageTaskProgress(String.valueOf(item.getSkuId())).enqueue(new ProgressCallback(item, false));
    }

    /** Plays an unlock video of the bound step; one watched to the end counts. */
    public void startTask() {
        // The step is taken now, so the video counts for the step bound when it started, even
        // after a rebind.
        final BigPackageResponse.Items step = item;
        Activity activity = ActivityTaskManager.getTopActivity();
        // With no bound step or no activity on top, nothing is played and no toast is shown.
        if (step == null || activity == null) {
            return;
        }
        ComponentManager.getInstance().getApi(IAdQkdApi.class).requestRewardAdWithScene(activity, AdPlot.COIN_REWARD_VIDEO, "large_reward",
                new OnRewardAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose(boolean rewardAdSuccess) {
                        if (rewardAdSuccess) {
                            // Only a video watched to the end is submitted; each submit answers
                            // with the new progress.
                            UserService.submitBigPackageTask(String.valueOf(step.getSkuId())).enqueue(new ProgressCallback(step, true));
                        } else {
                            ToastUtil.show("很遗憾任务未完成~");
                        }
                    }

                    @Override
                    public void onAdVideoError() {
                        // A video or load error shows the same toast as leaving early.
                        ToastUtil.show("很遗憾任务未完成~");
                    }

                    @Override
                    public void onAdLoadError() {
                        ToastUtil.show("很遗憾任务未完成~");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onReward() {
                    }
                });
    }

    /** The task param of the step, once its task is done; "" before. */
    public String getTaskParam(String skuId) {
        String param = taskParams.get(skuId);
        return param != null ? param : "";
    }

    private void show(BigPackageResponse.Items step, TaskProgressModel model) {
        if (progressTextView != null) {
            // Progress reads watched/needed, as "2/5".
            progressTextView.setText(String.format("%d/%d", model.getProgress(), model.getTotal()));
        }
        // The button reads "完成任务解锁(2/5)" only when the step status is 1 and the step needs at
        // least one video.
        if (commitView != null && step.getStepStatus() == 1 && model.getTotal() > 0) {
            commitView.setText(String.format("完成任务解锁(%d/%d)", model.getProgress(), model.getTotal()));
        }
        if (listener != null) {
            listener.onProgress(model);
        }
    }

    private class ProgressCallback implements Callback<BaseResult<TaskProgressModel>> {

        private final BigPackageResponse.Items step;
        /** The answer to a watched video, not to a look at the progress. */
        private final boolean submitted;

        ProgressCallback(BigPackageResponse.Items step, boolean submitted) {
            this.step = step;
            this.submitted = submitted;
        }

        @Override
        public void onResponse(Call<BaseResult<TaskProgressModel>> call, Response<BaseResult<TaskProgressModel>> response) {
            BaseResult<TaskProgressModel> body = response.body();
            // An error answer shows the backend's message; an empty body and no data stay silent.
            if (body == null || !body.success() || body.getData() == null) {
                if (body != null) {
                    ToastUtil.show(body.message);
                }
                return;
            }
            TaskProgressModel model = body.getData();
            if (model.isComplete()) {
                // The param is saved even when the step is no longer bound, so a withdrawal of
                // that step still finds it.
                taskParams.put(String.valueOf(step.getSkuId()), model.getTaskParam());
            }
            // Only the step still bound to the page is shown.
            if (step == item) {
                show(step, model);
            }
            // The event fires only when a submitted video completes the task, not when binding
            // finds it already complete.
            if (submitted && model.isComplete()) {
                EventBus.getDefault().post(new TaskStatusEvent());
            }
        }

        @Override
        public void onFailure(Call<BaseResult<TaskProgressModel>> call, Throwable t) {
        }
    }
}
