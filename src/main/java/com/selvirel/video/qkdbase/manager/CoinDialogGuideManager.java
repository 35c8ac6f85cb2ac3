/*
 * Decides when a coin-reward dialog should follow a completed task, and answers whether a given
 * task counts as finished. The share and permission flows store the activity in pendingActivity
 * and raise shouldShowCoinDialog before asking TempCoinTaskManager to finish a task. The matching
 * UserEvent of type 84 then calls showCoinDialogForTask, which builds the dialog on
 * pendingActivity and clears it. When a task already reports isFinish, the dialog is shown at once
 * instead of waiting for the event. The singleton registers itself on the default EventBus when
 * constructed, and release undoes that.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.CoinDialogGuideModel;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.event.H5CheckRemindEvent;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.util.OperationWriteCalendarManager;
import com.selvirel.video.qkdbase.util.TimerTaskManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinDialogGuideManager {

    public static final String TAG = "CoinDialogGuideManager";
    /**
     * Raised by the share, calendar and permission flows and lowered by the first successful event
     * 84 that sees it. A single completed flow therefore yields at most one dialog through the
     * event path.
     */
    private boolean shouldShowCoinDialog;
    /**
     * Activity that the next coin dialog attaches to. It is cleared after every
     * showCoinDialogForTask call, after a handled event 84, on a permission denial for type 0, and
     * in release.
     */
    private Activity pendingActivity;

    public static final String SHARE_URL = "http://share.example/api/group/v1/native_active_share";

    /**
     * Stored as given and returned unchanged by getGuideModels.
     */
    private LinkedHashMap<String, List<CoinDialogGuideModel>> guideModels;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates the instance exactly once.
     */
    private static class InstanceHolder {
        private static final CoinDialogGuideManager instance = new CoinDialogGuideManager();
    }

    public static CoinDialogGuideManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The constructor is public, so any extra instance also subscribes itself. The isRegistered
     * guard is needed because EventBus rejects a second registration of the same subscriber.
     */
    public CoinDialogGuideManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An empty id counts as finished. "1" is never finished, and "2" defers to the timer manager.
     * "3" is finished when there are no bubbles or every bubble is complete. "7001" and "7010" are
     * finished when the extra-task manager has nothing unfinished. Any other id is looked up first
     * among green-hand tasks, then among daily tasks, and an id found in neither list counts as
     * finished. For example, "5005" missing from both lists returns true.
     */
    public boolean isTaskFinished(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return true;
        }
        DLog.debug(TAG, "isTaskFinished ~~" + "taskId = " + taskId);
        CoinTasksModel model = TempCoinTaskManager.getInstance().getCoinTasksModel();
        switch (taskId) {
            case "1":
                return false;
            case "2":
                return TimerTaskManager.getInstance().isTimerTaskFinished();
            case "3":
                List<Bubble> bubbles = model.getBubbles();
                if (bubbles == null || bubbles.isEmpty()) {
                    return true;
                }
                for (Bubble bubble : bubbles) {
                    if (!bubble.isComplete()) {
                        return false;
                    }
                }
                return true;
            case "7001":
            case "7010":
                return !TempCoinTaskManager.getInstance().getExtraTaskManager().hasUnfinishedTask();
            default:
                // Green-hand tasks are searched first, so an id that appears in both lists takes
                // its newbie status.
                List<CoinTask> greenHandTasks = model.getGreenHandTasks();
                if (greenHandTasks != null && !greenHandTasks.isEmpty()) {
                    for (CoinTask task : greenHandTasks) {
                        if (TextUtils.equals(task.getTaskId(), taskId)) {
                            DLog.debug(TAG, "isTaskFinished newbie ~~" + "taskId = " + taskId + ", isDone = " + task.isDone());
                            return task.isDone();
                        }
                    }
                }
                List<CoinTask> dailyTasks = model.getDailyTasks();
                // An empty daily list returns true even though the id was not matched among
                // green-hand tasks.
                if (dailyTasks == null || dailyTasks.isEmpty()) {
                    return true;
                }
                for (CoinTask task : dailyTasks) {
                    if (TextUtils.equals(task.getTaskId(), taskId)) {
                        DLog.debug(TAG, "isTaskFinished Daily ~~" + "taskId = " + taskId + ", isDone = " + task.isDone());
                        return task.isDone();
                    }
                }
                return true;
        }
    }

    public void setGuideModels(LinkedHashMap<String, List<CoinDialogGuideModel>> guideModels) {
        this.guideModels = guideModels;
    }

    public LinkedHashMap<String, List<CoinDialogGuideModel>> getGuideModels() {
        return guideModels;
    }

    /**
     * Returns true only when the user is logged in, the A/B switch is on, the task exists and the
     * task is not done. A missing task falls through to false.
     */
    public boolean isShowVideoFloat(String taskId) {
        if (AccountUtil.getInstance().isLogin()) {
            if (!AbTestManager.getInstance().isVideoFloatEnabled()) {
                return false;
            }
            CoinTask videoTask = TempCoinTaskManager.getInstance().getTask(taskId);
            if (videoTask == null) {
                DLog.debug(TAG, "isShowVideoFloat videoTask is null " + "taskId = " + taskId);
            } else {
                DLog.debug(TAG, "isShowVideoFloat videoTask is done = " + videoTask.isDone());
                return !videoTask.isDone();
            }
        }
        return false;
    }

    /**
     * The reward path runs only when the share callback reports code 11001 and shareAwardCoin is
     * 1. Any other code or flag ends the call without effect.
     */
    public void shareAndAwardCoin(Activity activity, String source, int type, int shareAwardCoin) {
        QInnerShareUtil.share(activity, source, type, false, (code, msg) -> {
            if (code == 11001
                    && shareAwardCoin == 1) {
                onShareSuccess(activity);
            }
        });
    }

    public void onShareSuccess(Activity activity) {
        // Calls that ClickUtil treats as a fast double click are dropped, so a repeated share
        // callback cannot finish task "8002" twice in a row.
        if (ClickUtil.isFastDoubleClick(952700)){
            return;
        }
        pendingActivity = activity;
        DLog.debug(TAG, "onShareSuccess");
        // The flag is raised before finishTask, so the event 84 that completion triggers finds it
        // set. That event then reaches the "8002" branch of showCoinDialogForTask.
        shouldShowCoinDialog = true;
        TempCoinTaskManager.getInstance().finishTask("8002");
    }

    /**
     * Only types 0 to 4 act; any other type just stores the activity. Types 2 to 4 open a system
     * settings page with a task id and request codes 11001, 11002 and 11003. These are the codes
     * that onPermissionActivityResult switches on.
     */
    public void onOpenPermission(BaseActivity activity, int type) {
        pendingActivity = activity;
        DLog.debug(TAG, "onOpenPermission type = " + type);
        switch (type) {
            case 0:
                activity.requestPermission(type, new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                        // A granted permission keeps the activity for a later dialog, while a
                        // denial drops it.
                        pendingActivity = null;
                    }
                });
                break;
            case 1:     // 开启日历
                CheckInCalendar calendar = AbTestManager.getInstance().getCheckInCalendar();
                // Falls back to 6 days when the config is absent or reports 0. For example,
                // getDays() of 0 gives 6, and getDays() of 3 gives 3.
                int days = (calendar == null || calendar.getDays() == 0) ? 6 : calendar.getDays();
                OperationWriteCalendarManager.getInstance().writeCalendar(activity, days, (success, msg) -> {
                    if (success) {
                        ToastUtil.show("设置成功");

                        // Task "5008" is handled as follows. If it reports isFinish, the dialog
                        // shows now. If it is not done, the flag is raised and the task is
                        // finished. If it is already done, nothing happens. If it is missing, it
                        // is still finished by id with the flag raised.
                        if (!AbTestManager.getInstance().isCalendarTaskClosed()) {
                            CoinTask task = TempCoinTaskManager.getInstance().getTask("5008");
                            if (task != null) {
                                if (task.isFinish()) {
                                    showCoinDialogForTask("5008");
                                } else if (!task.isDone()) {
                                    shouldShowCoinDialog = true;
                                    TempCoinTaskManager.getInstance().finishTask(task.getTaskId());
                                }
                            } else {
                                shouldShowCoinDialog = true;
                                TempCoinTaskManager.getInstance().finishTask("5008");
                            }
                        }

                        // The reminder event is posted after any successful write, even when the
                        // calendar task is closed by A/B config.
                        EventBus.getDefault().post(new H5CheckRemindEvent(true));

                    } else {
                        ToastUtil.show("请去【手机-设置】开启日历权限");
                        EventBus.getDefault().post(new H5CheckRemindEvent(false));
                        // On failure the stored calendar-reminder preference is switched off,
                        // alongside the false event.
                        SpUtil.putBoolean(AccountSPKey.getCalendarRemindKey(), false);
                    }
                });
                break;
            case 2:     // 打开通知栏
                AppSettingPermissionHelper.openNotificationSetting(activity, "5005", 11001);
                break;
            case 3:     // 弹窗锁屏
                AppSettingPermissionHelper.openLockScreenSetting(activity, "5006", 11002);
                break;
            case 4:     // 悬浮窗
                AppSettingPermissionHelper.openFloatWindowSetting(activity, "5017", 11003);
                break;
        }
    }

    /**
     * Each case raises shouldShowCoinDialog only when the task still has to be finished, so a later
     * event 84 can show the dialog. When the task is already finished or done, the flag is lowered.
     */
    public void onPermissionActivityResult(int requestCode) {
        // Each request code maps to a task id and a finishPermissionTask argument: 11003 to "5017"
        // and 3, 11002 to "5006" and 2, and 11001 to "5005" and 1. Unknown codes do nothing.
        switch (requestCode) {
            case 11003:
                DLog.debug(TAG, "onPermissionActivityResult float , finish task");
                CoinTask floatTask = TempCoinTaskManager.getInstance().getTask("5017");
                // If floatTask is null, the flag becomes true and finishPermissionTask(3) runs. If
                // it reports isFinish, the flag becomes false and the dialog is shown directly.
                shouldShowCoinDialog = floatTask == null || (!floatTask.isFinish() && !floatTask.isDone());
                if (floatTask != null) {
                    if (floatTask.isFinish()) {
                        showCoinDialogForTask("5017");
                    } else if (!floatTask.isDone()) {
                        DLog.debug(TAG, "onPermissionActivityResult float , task is not done, gotoFinish~~");
                        AppSettingPermissionHelper.finishPermissionTask(3);
                    } else {
                        DLog.debug(TAG, "onPermissionActivityResult float , task is done~~");
                    }
                } else {
                    AppSettingPermissionHelper.finishPermissionTask(3);
                }
                break;
            case 11002:
                DLog.debug(TAG, "onPermissionActivityResult lockscreen , finish task");
                CoinTask lockerTask = TempCoinTaskManager.getInstance().getTask("5006");
                shouldShowCoinDialog = lockerTask == null || (!lockerTask.isFinish() && !lockerTask.isDone());
                if (lockerTask != null) {
                    if (lockerTask.isFinish()) {
                        showCoinDialogForTask("5006");
                    } else if (!lockerTask.isDone()) {
                        DLog.debug(TAG, "onPermissionActivityResult lockscreen , task is not done, gotoFinish~~");
                        AppSettingPermissionHelper.finishPermissionTask(2);
                    } else {
                        DLog.debug(TAG, "onPermissionActivityResult lockscreen , task is done~~");
                    }
                } else {
                    AppSettingPermissionHelper.finishPermissionTask(2);
                }
                break;
            case 11001:
                DLog.debug(TAG, "onPermissionActivityResult notify , finish task");
                CoinTask notifyTask = TempCoinTaskManager.getInstance().getTask("5005");
                shouldShowCoinDialog = notifyTask == null || (!notifyTask.isFinish() && !notifyTask.isDone());
                if (notifyTask != null) {
                    if (notifyTask.isFinish()) {
                        showCoinDialogForTask("5005");
                    } else if (!notifyTask.isDone()) {
                        DLog.debug(TAG, "onPermissionActivityResult notify , task is not done, gotoFinish~~");
                        AppSettingPermissionHelper.finishPermissionTask(1);
                    } else {
                        DLog.debug(TAG, "onPermissionActivityResult notify , task is done~~");
                    }
                } else {
                    AppSettingPermissionHelper.finishPermissionTask(1);
                }
                break;
        }
    }


    /***
     * 任务完成
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Handled on the main thread. Only type 84 is acted on, and only when both the event and
        // the flag hold. The flag is lowered before the dialog so that a repeated event cannot
        // show it twice. event.ext is cast to String, so any other payload type throws
        // ClassCastException.
        switch (event.type) {
            case 84:
                if (event.success && shouldShowCoinDialog) {
                    shouldShowCoinDialog = false;
                    String taskId = (String) event.ext;
                    DLog.debug(TAG, " FINISH_COIN_TASK~ " + "try show coin dialog， " + "taskId = " + taskId);
                    showCoinDialogForTask(taskId);
                    pendingActivity = null;
                }
                break;
        }
    }

    /**
     * An empty id only clears the activity. Every id except "8002" takes the permission-reward
     * branch, because the listed cases share the default. A task that cannot be found shows no
     * dialog.
     */
    private void showCoinDialogForTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            pendingActivity = null;
            return;
        }
        CoinTask task;
        switch (taskId) {
            case "5005":
            case "5006":
            case "5017":
            case "5008":
            default:
                // The task is refreshed before it is read here. The "8002" branch instead reads
                // the task first and refreshes it only when the task exists.
                TempCoinTaskManager.getInstance().updateTask(taskId);
                task = TempCoinTaskManager.getInstance().getTask(taskId);
                if (task == null) {
                    break;
                }
                // 权限开启奖励
                new CoinDialogManager.Builder()
                        .setActivity(pendingActivity)
                        .setType(CoinDialogManager.Type.COIN)
                        .setFrom(CoinDialogManager.From.TASK_PERMISSION)
                        .setTaskId(taskId)
                        .setMultipleAmount(task.getCoin())
                        .setTitleText(CoinDialogUtil.getTitleText(task.getCoin()))
                        .build()
                        .show();
                break;
            case "8002":
                task = TempCoinTaskManager.getInstance().getTask(taskId);
                if (task == null) {
                    DLog.debug(TAG, " FINISH_COIN_TASK~ " + "shareTask is null");
                    break;
                }
                TempCoinTaskManager.getInstance().updateTask(taskId);
                // 分享成功奖励
                new CoinDialogManager.Builder()
                        .setActivity(pendingActivity)
                        .setType(CoinDialogManager.Type.COIN)
                        .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                        .setTaskId(task.getTaskId())
                        .setMultipleAmount(task.getCoin())
                        .setTitleText(CoinDialogUtil.getTitleText(task.getCoin()))
                        .build()
                        .show();
                break;
        }
        // Reached after both branches and after a missing task, so every later flow must set the
        // activity again.
        pendingActivity = null;
    }

    /**
     * Only the subscription and the activity are dropped, and shouldShowCoinDialog keeps its
     * value.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        pendingActivity = null;
    }

}
