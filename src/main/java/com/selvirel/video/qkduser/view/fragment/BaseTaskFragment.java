/*
 * Turns the ICoinTaskView callbacks of a coin task presenter into empty on* hooks that a subclass
 * overrides, showing any message as a toast on the way. Task item clicks come here: a finished
 * task has its coins claimed through the presenter, a normal task with a jump URL is opened
 * through the Router, and anything else is ignored.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.view.ICoinTaskView;
import com.selvirel.video.qkdbase.widget.ICoinTaskItemView;

/**
 * A page that lists coin tasks: a click on a task opens its page (to do) or claims its coins
 * (finished). The presenter's results come to the on* hooks.
 */
public abstract class BaseTaskFragment extends BaseFragment implements ICoinTaskView {

    /**
     * Left for the subclass to create; while it is null, task clicks do nothing.
     */
    protected CoinTaskPresenter coinTaskPresenter;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /** The report page id of this page. */
    protected abstract String getReportPage();

    public boolean isCoinEnabled() {
        return true;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** A tool of the clean grid was picked on this page. */
    public void onCleanToolIndex(int index) {
    }

    public void onTaskItemClick(ICoinTaskItemView item) {
        CoinTask task = item.getTask();
        if (task == null || isPageInvalid() || coinTaskPresenter == null) {
            return;
        }
        // isFinish is checked first, so a task that is both finished and normal claims its coins
        // rather than opening its page.
        if (task.isFinish()) {
            coinTaskPresenter.receiveTaskCoin(task.getTaskId());
        } else if (task.isNormal() && !TextUtils.isEmpty(task.getJumpUrl())) {
            Router.build(task.getJumpUrl()).with("task_id", task.getTaskId()).go(getHostActivity());
        }
    }

    public void onCoinTasksLoaded(CoinTasksModel tasksModel) {
    }

    public void onTaskIdReceived(String taskId) {
    }

    public void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel totalCoin) {
    }

    public void onCoinAdded(CoinAddModel addModel) {
    }

    public void onCoinAddFailed(String taskId) {
    }

    public void onCoinAddSuccess(CoinAddModel addModel, String taskId) {
    }

    public void onTaskActionSuccess(String taskId, String status) {
    }

    public void onCoinAddSuccessExtra(CoinAddModel addModel, String taskId) {
    }

    public void onTaskActionFailed(String taskId, String status) {
    }

    public void onCoinRequestDone() {
    }

    @Override
    public void showCoinTasks(CoinTasksModel coinTasksModel) {
        onCoinTasksLoaded(coinTasksModel);
    }

    @Override
    public void showCoinAdd(CoinAddModel coinAddModel) {
        // Both hooks fire for one result, onCoinAdded first; the model must not be null here,
        // since its task id is read.
        onCoinAdded(coinAddModel);
        onCoinAddSuccess(coinAddModel, coinAddModel.getTaskId());
    }

    @Override
    public void showCoinAddError(CoinAddModel coinAddModel, String msg) {
        showMessage(msg);
        // The error model may be null, in which case the hook gets a null task id.
        onCoinAddFailed(coinAddModel != null ? coinAddModel.getTaskId() : null);
    }

    @Override
    public void showTaskResult(String taskId, String actionUrl) {
        // The action URL is passed in the hook's status parameter.
        onTaskActionSuccess(taskId, actionUrl);
    }

    @Override
    public void showCoinAddMessage(CoinAddModel coinAddModel, String actionUrl) {
        onCoinAddSuccessExtra(coinAddModel, coinAddModel.getTaskId());
    }

    @Override
    public void showLoadError(String msg) {
        showMessage(msg);
    }

    @Override
    public void showMessage(String msg) {
        // Empty messages, and messages for an invalid page, are dropped, so every error shown here
        // goes through this one check.
        if (!TextUtils.isEmpty(msg) && !isPageInvalid()) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void showTaskError(String id, String msg) {
        showMessage(msg);
        // The error text doubles as the status passed to onTaskActionFailed.
        onTaskActionFailed(id, msg);
    }

    @Override
    public void hideLoading() {
        // Nothing is hidden here; the call only becomes the onCoinRequestDone hook.
        onCoinRequestDone();
    }

    @Override
    public void showExtraCoin(ExtraCoinResponse.ExtraCoinModel extraCoin) {
        onExtraCoinLoaded(extraCoin);
    }
}
