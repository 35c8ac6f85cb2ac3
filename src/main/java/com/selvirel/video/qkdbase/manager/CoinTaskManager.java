/*
 * Keeps the app's coin-task state and the dialogs built on it, as a single lazily created
 * instance. The task list, extra coins and compensation are read from SpUtil cache on cold start,
 * then replaced by server results that arrive as EventBus UserEvents on the main thread; each
 * result updates task status and local coin counts, persists the model and may open a newbie,
 * back-user, login, charge-intro or coin dialog. Nearly every server call first checks isReady(),
 * which stays false until initConfig has read the coin-task switch. loadState moves from 0
 * (nothing loaded) to 1 (cache attempted, network refresh from then on) to 2 (a server list
 * received). Side requests for the share task and the back-user task use their own Retrofit
 * callbacks and store or show their results directly.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.norvarel.bridge.base.model.ApiRequest;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.AbWithdrawModel;
import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinCompensate;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.MyCoin;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.model.TaskAbModel;
import com.selvirel.sdk.user.model.VipConfig;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.event.BindAccountEvent;
import com.selvirel.video.qkdbase.event.FinishTaskEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;
import com.selvirel.video.qkdbase.manager.coin.ChargeTaskManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;
import com.selvirel.video.qkdbase.model.DailyLimitModel;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.dialog.BackUserRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.CoinChargePreIntroDialog;
import com.selvirel.video.qkdbase.widget.dialog.NewBieRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.timer.ReferenceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

/**
 * Holds one mutable task model shared by the event handlers, the dialog helpers and the public
 * getters; the handlers that change it run on the main thread.
 */
public class CoinTaskManager {

    /**
     * Task ids are compared with CoinTask.getTaskId() through equals or TextUtils.equals, so each
     * constant must match the server's id string exactly.
     */
    public static final String TASK_ID_6005 = "6005";
    public static final String TASK_ID_6006 = "6006";
    public static final String TASK_ID_6007 = "6007";
    public static final String TASK_ID_6011 = "6011";
    public static final String TASK_ID_6012 = "6012";
    public static final String TASK_ID_6015 = "6015";
    public static final String TASK_ID_6029 = "6029";
    public static final String TASK_ID_6030 = "6030";
    public static final String TASK_ID_6047 = "6047";
    public static final String TASK_ID_6049 = "6049";
    public static final String TASK_ID_6051 = "6051";
    public static final String TASK_ID_6054 = "6054";
    public static final String TASK_ID_6056 = "6056";
    public static final String TASK_ID_6058 = "6058";
    public static final String TASK_ID_7001 = "7001";
    public static final String TASK_ID_8002 = "8002";
    public static final String TASK_ID_9020 = "9020";
    public static final String TASK_ID_9021 = "9021";
    public static final String TASK_ID_9022 = "9022";
    public static final String TASK_ID_9023 = "9023";
    public static final String TASK_ID_9024 = "9024";
    public static final String TASK_ID_9027 = "9027";
    public static final String TASK_ID_9031 = "9031";
    public static final String TASK_ID_9032 = "9032";
    public static final String TASK_ID_9034 = "9034";
    public static final String TASK_ID_9036 = "9036";
    public static final String TASK_ID_99001 = "99001";
    public static final String TASK_ID_10001 = "10001";
    public static final String TASK_ID_10002 = "10002";
    public static final String TASK_ID_10003 = "10003";
    public static final String TASK_ID_10004 = "10004";
    public static final String TASK_ID_10005 = "10005";
    public static final String TASK_ID_10006 = "10006";
    public static final String TASK_ID_10007 = "10007";
    public static final String TASK_ID_11001 = "11001";
    public static final String TASK_ID_11002 = "11002";
    public static final String TASK_ID_11003 = "11003";
    public static final String TASK_ID_11004 = "11004";
    public static final String TASK_ID_12101 = "12101";


    /**
     * Compared with String.valueOf of the first hour task's id; only a matching, finished task
     * stops the hour timer, any other first hour task restarts it from its remaining time.
     */
    public static final String HOUR_TASK_ID = "7010";

    /**
     * Tag for every DLog line in this class; it is not final, so it can be reassigned at run time.
     */
    public static String LOG_TAG = "CoinTask";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    public static final String NEW_BIE_INNER_FROM = "newbie_inner";
    public static final String COIN_INVITE_CODE_FROM = "coin_invitecode";
    public static final String COIN_INVITE_AND_PLATFORM_FROM = "coin_invitecode,daily_taskplatform";
    /**
     * Page name passed to UserService.getCoinTasks in fetchShareConfig; the response's share task
     * becomes shareTask.
     */
    public static final String DAILY_SHARE_PAGE = "daily_share";
    /**
     * Page name passed to UserService.getCoinTasks in fetchBackUserTask.
     */
    public static final String BACK_USER_PAGE = "backuser";
    public static final String AWARD_PAGE = "award";

    public static final String NEW_BIE_PAGE = "newbie";
    public static final String DAILY_PAGE = "daily";

    /**
     * Gates the extra debug logging in the event handlers and dialog checks.
     */
    public static boolean sDebug = false;
    /**
     * Static flags written only by initConfig; isReady needs both to be true, so refreshes, task
     * completion and reloads do nothing until the switch has been read.
     */
    private static boolean sInitialized;
    private static boolean sEnabled;

    /**
     * Current task list; replaced whole by the cache load or a successful server list, then
     * changed in place (status, button text, progress, coins) and written back with
     * saveTasksModel.
     */
    private CoinTasksModel tasksModel;
    /**
     * Kept even after logout, but getExtraCoinModel and getTotalCoin ignore it unless the account
     * is logged in.
     */
    private ExtraCoinResponse.ExtraCoinModel extraCoinModel;
    /**
     * Single-use task ids: finishNewBieVideoTask and finishNewBieSmallVideoTask complete them once
     * and then set them to null.
     */
    private String pendingVideoTaskId;
    private String pendingRewardTaskId;
    /**
     * Loaded from cache in loadCachedTasks and replaced by saveCoinCompensate when a server list
     * carries one.
     */
    private CoinCompensate coinCompensate;

    /**
     * Set only by fetchShareConfig; findShareTask returns it for task 8002 in place of a
     * green-hand list entry.
     */
    private CoinTask shareTask;
    /**
     * Set from the payload of UserEvent type 91 and cleared on every login or logout event.
     */
    private QappTokenModel qappToken;
    public static final String MINI_PROGRAM_ID = "MINI_PROGRAM_ID_PLACEHOLDER";

    /**
     * Time of the last accepted requestCoinAdd call; a call within 2000 ms of it is dropped.
     */
    private long lastCoinAddTime;

    /**
     * 0 before any load, 1 after loadCachedTasks ran, 2 after a successful server list;
     * refreshTasks does nothing at 2.
     */
    private int loadState = 0;
    /**
     * True means the coin-tab guide may still be shown; the first successful list clears it and
     * resetNewBieDialog sets it again.
     */
    private AtomicBoolean firstGuideShown = new AtomicBoolean(true);

    /**
     * Start keys per task id, stored by the type 83 handler for task 6004 and removed when
     * completeTask sends them, so each key is sent once.
     */
    private Map<String, String> pendingTaskKeys = new HashMap<>();

    /**
     * Cleared by resetDialogFlags; set once a newbie dialog or its login redirect has been shown,
     * which blocks further automatic shows until the next reset.
     */
    private boolean makeUpDialogShown = false;
    private boolean newBieDialogShown = false;
    // 登录成功后登录引导红包弹框
    private boolean loginPending = false;
    /**
     * Set by markRedWalletPending; showRedWalletDialogDelayed consumes it to show the newbie
     * dialog on the task tab after a short delay.
     */
    private boolean redWalletPending = false;
    /**
     * Marks the next newbie dialog as opened after login; reset to false whenever that dialog or
     * its login redirect is shown.
     */
    private boolean isLoginIntro = false;
    /**
     * Prevents a second back-user request while one is in flight; both callbacks reset it.
     */
    private boolean backUserTaskLoading = false;
    /**
     * Persisted count of automatic newbie dialogs the user closed; compared with the AB limit in
     * showNewBieDialog.
     */
    private int newBieRedWalletShowCount = 0;
    /**
     * Persisted count of automatic login redirects; compared with the login dialog show limit.
     */
    private int loginDialogShowCount = 0;

    private boolean coinDialogShowing = false;

    /**
     * Set just before a newbie video task is completed; the type 84 handler reads it to pay out
     * and show a coin dialog, then clears it for every type 84 event, success or failure.
     */
    private boolean newBieVideoTaskFinish = false;
    /**
     * Set after each login redirect; blocks further counted redirects for the life of this
     * instance.
     */
    private boolean loginDialogShown = false;//本次展示过弹框跳登陆页
    /**
     * While false, a newbie dialog in login mode may skip the login redirect when the refresh
     * conditions hold.
     */
    private boolean redWalletRefreshed = false;
    /**
     * Daily reward-video limit and today's used count, filled from VIP config and SpUtil by
     * loadRewardAdLimit and changed by canWatchRewardAd and countRewardAd.
     */
    private int rewardAdLimit;
    private int rewardAdUsed;

    /**
     * Created on first use on the calling thread's looper and reused, so
     * removeCallbacksAndMessages can cancel an earlier delayed newbie dialog.
     */
    private Handler handler;
    // 时间领币
    private HourTaskManager hourTaskManager = new HourTaskManager(0, 0);
    /**
     * Owns the charge tasks and the pre-intro flag that shouldShowChargeIntro and loadCachedTasks
     * consult.
     */
    private ChargeTaskManager chargeTaskManager = new ChargeTaskManager();

    /**
     * Registers before refreshing so any event caused by the refresh reaches this instance; the
     * isRegistered check avoids the exception EventBus throws on a second register of the same
     * subscriber.
     */
    private CoinTaskManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Returns at once unless initConfig has already run with the switch on.
        refreshTasks();
        // 获取登录弹框显示次数
        loginDialogShowCount = SpUtil.getInt("key_show_login_count", 0);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE, and so runs the constructor, once on the first
     * getInstance call, with class-initialisation locking making that thread-safe.
     */
    private static class InstanceHolder {
        private static final CoinTaskManager INSTANCE = new CoinTaskManager();
    }

    public static CoinTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setRedWalletRefreshed(boolean redWalletRefreshed) {
        this.redWalletRefreshed = redWalletRefreshed;
    }


    public void refreshTaskTab() {
        updateTaskTabItem();
    }

    /**
     * Rebuilds the task tab badge from the current model and reopens the gates for automatic
     * dialogs: dialog flags and the charge pre-intro flag are reset and the closed-count is reread
     * from SpUtil.
     */
    private void updateTaskTabItem() {
        resetDialogFlags();
        // 获取新手弹框弹框次数
        newBieRedWalletShowCount = SpUtil.getInt("key_show_new_bie_red_wallet_count", 0);
        chargeTaskManager.setPreIntroFlag(false);
        BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
        CoinTask newBieTask = tasksModel != null ? tasksModel.getNewBieTask() : null;
        if (newBieTask != null && taskItem != null && !ProductUtil.isInSpecialToolsGroup()) {
            if (newBieTask.isDone()) {
                taskItem.setCustomAnimUrl(null);
            } else {
                taskItem.setCustomAnimUrl(ColdStartCacheManager.getInstance().getConfig().getLottieTabRedWallet());
            }
            // The pop text is empty only when the newbie task is done and the hour task is not
            // showing its own pop; for example, a done task with the hour pop visible still shows
            // "奖励".
            taskItem.setPop(newBieTask.isDone() && !CoinTaskManager.getInstance().getHourTaskManager().isShowingPop() ? "" : "奖励");
        }
    }

    public void resetDialogFlags() {
        loginPending = false;
        redWalletPending = false;
        makeUpDialogShown = false;
        newBieDialogShown = false;
    }


    /**
     * When a start key was stored for this id, it is removed and sent with the finish request;
     * otherwise the plain finish request is used; the result comes back as a UserEvent.
     */
    public void completeTask(String taskId) {
        if (!isReady()) return;
        if (pendingTaskKeys.containsKey(taskId)) {
            QkdApi.getInstance().finishCoinTaskWithKey(taskId, pendingTaskKeys.remove(taskId));
        } else {
            QkdApi.getInstance().finishCoinTask(taskId);
        }
    }

    /**
     * May be null before the type 91 event or after a login or logout cleared it.
     */
    public QappTokenModel getQappToken() {
        return qappToken;
    }

    public void clearQappToken() {
        qappToken = null;
    }

    public boolean hasPendingTaskKey(String taskId) {
        return pendingTaskKeys.containsKey(taskId);
    }

    /**
     * Asks the server to pay out the task's coins; nothing local changes here, the reply is
     * handled as a UserEvent.
     */
    public void reportTaskStart(String taskId) {
        QkdApi.getInstance().getCoinTaskCoin(taskId);
    }

    /**
     * The local balance grows first so the UI shows the coins before the server report returns.
     */
    public void addCoinAndReport(String taskId, String key, String value, int coins) {
        addLocalCoins(coins);
        QkdApi.getInstance().reportCoinTask(taskId, key, value);
    }

    public void addCoinAndSubmit(String taskId, String key, String value, int coins) {
        addLocalCoins(coins);
        QkdApi.getInstance().submitCoinTask(taskId, key, value);
    }

    /**
     * Requests extra coins for a task and, if the server grants a positive amount, shows a coin
     * dialog on the given activity.
     */
    public void requestCoinAdd(final Activity activity, final String taskId, String key) {
        final long now = System.currentTimeMillis();
        // Throttle: with a call accepted at 1000 ms, one at 2500 ms is dropped and one at 3000 ms
        // passes; dropped calls do not move lastCoinAddTime.
        if (now - lastCoinAddTime < 2000) return;
        lastCoinAddTime = now;
        UserService.addCoin(taskId, key).enqueue(new Callback<CoinAddResponse>() {
            @Override
            public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                // A missing response, body or model, or a coin amount of zero or less, ends the
                // callback without a dialog.
                if (response == null) return;
                CoinAddResponse rs = response.body();
                if (rs == null) return;
                CoinAddModel model = rs.getData();
                if (model == null || model.getCoinAdd() <= 0) {
                    Log.d("Extra", "coin add is zero~");
                    return;
                }
                new CoinDialogManager.Builder()
                        .setActivity(activity)
                        .setType(CoinDialogManager.Type.COIN)
                        .setFrom(CoinDialogManager.From.TASK_PUSH)
                        .setTaskId(taskId)
                        .setCoin(model.getCoinAdd())
                        .setTitleText(CoinDialogUtil.getTitleText(model.getCoinAdd()))
                        .build()
                        .show();
            }

            // A network failure is ignored; the throttle window set above still applies.
            @Override
            public void onFailure(Call<CoinAddResponse> call, Throwable t) {

            }
        });
    }

    public CoinTasksModel getTasksModel() {
        return tasksModel;
    }

    /**
     * True also when there is no model or no bubble list, since only an incomplete bubble returns
     * false.
     */
    public boolean isAllBubblesDone() {
        if (tasksModel != null && tasksModel.getBubbles() != null) {
            for (Bubble b : tasksModel.getBubbles()) {
                if (!b.isComplete()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Hides extra coins from logged-out users even though the field is kept.
     */
    public ExtraCoinResponse.ExtraCoinModel getExtraCoinModel() {
        return AccountUtil.getInstance().isLogin() ? extraCoinModel : null;
    }

    /**
     * Sums coins and ext coins, plus extra coins when logged in; for example 300 + 50 + 20 = 370
     * logged in, 350 logged out, and 0 plus extras when the model or MyCoin is missing.
     */
    public int getTotalCoin() {
        int total = tasksModel == null || tasksModel.getMyCoin() == null ? 0 : (tasksModel.getMyCoin().getCoins() + tasksModel.getMyCoin().getExtCoin());
        return total + (getExtraCoinModel() == null ? 0 : extraCoinModel.getExtraCoin());
    }

    /**
     * Divides the total by 10000 times the coin rate in float; 370 coins at rate 1 give 0.037.
     */
    public float getCoinValue() {
        return getTotalCoin() / (10000f * AbTestManager.getInstance().getCoinRate());
    }

    public int getCoins2() {
        return tasksModel == null || tasksModel.getMyCoin() == null ? 0 : tasksModel.getMyCoin().getCoins();
    }

    public int getExtCoins() {
        return tasksModel == null || tasksModel.getMyCoin() == null ? 0 : tasksModel.getMyCoin().getExtCoin();
    }

    public HourTaskManager getHourTaskManager() {
        return hourTaskManager;
    }

    public ChargeTaskManager getChargeTaskManager() {
        return chargeTaskManager;
    }

    /**
     * Adds server-scale coins to the cached balance; does nothing until a model with MyCoin
     * exists.
     */
    public void addLocalCoins(int coins) {
        if (tasksModel == null) return;
        MyCoin coinInfo = tasksModel.getMyCoin();
        if (coinInfo == null) return;
        // Integer division by the coin rate drops the remainder: 250 coins at rate 100 add 2 to
        // coins, daily coins and total coins alike.
        coinInfo.setCoins(coinInfo.getCoins() + coins / AbTestManager.getInstance().getCoinRate());
        coinInfo.setDailyCoins(coinInfo.getDailyCoins() + coins / AbTestManager.getInstance().getCoinRate());
        coinInfo.setTotalCoins(coinInfo.getTotalCoins() + coins / AbTestManager.getInstance().getCoinRate());
        // Persists the changed balance so a cold start shows it from cache.
        saveTasksModel();
    }

    /**
     * Receives every UserEvent, as onUserEvent does, but acts only on type 91, whose data is a
     * QappTokenResponse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        switch (event.type) {
            case 91:
                QappTokenResponse rs = (QappTokenResponse) event.data;
                if (event.success && rs != null && rs.getPayload() != null) {
                    qappToken = rs.getPayload();
                    // The token is stamped with the current time when stored, so readers can tell
                    // how old it is.
                    qappToken.setTimeStamp(LocaleTimeTask.getInstance().getCurrentTime());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // The withdraw token belongs to the account that got it.
        clearQappToken();
        switch (event.type) {
            // Type 0 branch: a pending login-intro reopens the newbie dialog gate, charge tasks
            // are rebuilt for the new account and, if ready, the task list is reloaded with reason
            // 1 and task status synced.
            case 0:
                if (loginPending) {
                    newBieDialogShown = false;
                }
                loginPending = false;
                chargeTaskManager.updateTasks();
                chargeTaskManager.notifyChanged();
                if (!isReady()) return;
                reportTaskState(1);
                QkdApi.getInstance().syncTaskStatus();
                break;
            // Type 1 branch: charge tasks are dropped and the list reloaded with reason 2;
            // reportTaskState does its own isReady check.
            case 1:
                loginPending = false;
                chargeTaskManager.clear();
                chargeTaskManager.notifyChanged();
                reportTaskState(2);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindAccountEvent event) {
        if (event == null) {
            return;
        }

        // A phone binding completes the phone-bind task and any other binding type completes the
        // account-bind task.
        String taskId = event.getBindAccountType() == BindAccountEvent.BIND_ACCOUNT_TYPE_PHONE ? CoinTaskManager.PHONE_BIND_TASK_ID : CoinTaskManager.ACCOUNT_BIND_TASK_ID;
        completeTask(taskId);
    }

    /**
     * Dispatches task-related server results by event type; each branch casts event.data or
     * event.ext to the type that branch expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        switch (event.type) {
            // Type 81 branch: on success the new list replaces the model and drives persistence,
            // guide, hour timer, charge tasks and dialogs; both outcomes post a load report.
            case 81:
                String taskId = "0";
                int bindOpen = 0;
                final int code = event.code;
                if (event.success) {
                    PlayDurationManager.getInstance().onCoinTasksLoaded();
                    CoinTasksResponse rs = (CoinTasksResponse) event.data;
                    if (rs.success()) {
                        tasksModel = rs.getData();
                        // Runs before loadState is set to 2, because loadRewardAdLimit returns
                        // early at 2; so only the first successful list after start applies the
                        // VIP limit.
                        loadRewardAdLimit();
                        saveCoinCompensate();
                        saveTasksModel();
                        if(firstGuideShown == null){
                            firstGuideShown = new AtomicBoolean(true);
                        }
                        if (firstGuideShown.get()) {
                            firstGuideShown.set(false);
                            CoinTabGuideManager.getInstance().showGuide();
                        }
                        loadState = 2;
                        // The hour timer is driven by the first hour task; a remaining time of 90
                        // seconds starts it at 90000 ms with 1000 ms ticks.
                        if(HourTaskManager.hasHourTask(tasksModel)) {
                            HourTask newbieTask = tasksModel.getHourTasks().get(0);
                            if(HOUR_TASK_ID.equals(String.valueOf(newbieTask.getTaskId())) 
                                    && newbieTask.isFinished()) {
                                hourTaskManager.finish();
                            } else {
                                hourTaskManager.start(newbieTask.getRemainTime() * 1000, 1000);
                            }
                        }
                        chargeTaskManager.updateTasks();
                        // 当版本小于23或者SP中缓存有值为true 都走showRedWalletDialogDelayed与showLoginDialog方法
                        boolean isPermissionChecked = Build.VERSION.SDK_INT < 23 || SpUtil.getFlag("key_is_check_permission");
                        if (isPermissionChecked) {
                            showRedWalletDialogDelayed();
                            // 弹框显示登录页
                            showLoginDialog(true);
                        }
                        PlayDurationManager.getInstance().setBubbles(tasksModel.getBubbles());
                        // The check-in task's id and status go into the report; without it the
                        // report carries "0" and 0.
                        CoinTask task = getTaskById(CHECK_IN_TASK_ID);
                        if (task != null) {
                            taskId = task.getTaskId();
                            bindOpen = task.getStatus();
                        }

                        final String finalTaskId = taskId;
                        final int finalBindOpen = bindOpen;
                        // The report is posted through HandleActionManager; scene is "1" when the
                        // dialogs above were allowed and "0" otherwise.
                        HandleActionManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ReportUtil.reportCoinTaskLoad(ReportInfo.newInstance()
                                        .setAction(String.valueOf(2))
                                        .setResult(String.valueOf(code))
                                        .setCode(finalTaskId)
                                        .setStatus(String.valueOf(finalBindOpen))
                                        .setScene(isPermissionChecked ? "1" : "0"));
                            }
                        });
                    }
                } else {
                    HandleActionManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ReportUtil.reportCoinTaskLoad(ReportInfo.newInstance()
                                    .setAction(String.valueOf(2))
                                    .setResult(String.valueOf(code))
                                    .setCode("0")
                                    .setStatus(String.valueOf(0))
                                    .setScene("0"));
                        }
                    });
                }
                break;
            // Type 85 branch: the paid coins are added locally, the task is marked, the list
            // reloaded and listeners told through TaskStatusEvent.
            case 85:
                if (event.success) {
                    addLocalCoins(((CoinAddResponse) event.data).getData().getCoinAdd());
                    String taskId1 = (String) event.ext;
                    CoinTask pendingTask = getTaskById(taskId1);
                    if (pendingTask != null) {
                        // A sub-type 3 task still short of its total goes back to status 1
                        // (progress 2 of 5 does); any other task, or one at its total, becomes
                        // status 4 with the next-day button.
                        if (pendingTask.getSubType() == 3 && pendingTask.getProgress() < pendingTask.getTotalProgress()) {
                            pendingTask.setStatus(1);
                        } else {
                            pendingTask.setStatus(4);
                            pendingTask.setButton("明日再来");
                        }
                    }
                    if (sDebug) {
                        DLog.debug(LOG_TAG, "3== CoinTaskManager GET_COIN_TASK_COIN taskId:" + taskId1 + " status:" + pendingTask.getStatus());
                    }
                    reportTaskState(3);
                    // The claimed coins are in: the withdraw pages reload the balance.
                    EventBus.getDefault().post(new TaskStatusEvent());
                    // Storing today's date under the check-in key records that check-in was paid
                    // today.
                    if (CoinTaskManager.CHECK_IN_TASK_ID.equals(taskId1)) {
                        SpUtil.putString(AccountSPKey.checkInDateKey(), DateAndTimeUtils.formatDate(Calendar.getInstance()));
                    }
                }
                break;
            // Type 84 branch: a finished task gets its new status, and some tasks are paid at once
            // by reportTaskStart.
            case 84: {
                if (event.success) {
                    String taskId1 = (String) event.ext;
                    CoinTask task = getTaskById(taskId1);
                    if (task == null) {
                        break;
                    }
                    boolean autoGet = false;
                    switch (task.getSubType()) {
                        case 3:
                            // Task 8002 of sub-type 3 keeps its status and button; the break
                            // leaves only the inner switch, so the checks below still run.
                            if (TextUtils.equals(taskId1, TASK_ID_8002)) break;
                            task.setStatus(2);
                            task.setButton("领取奖励");
                            if (task.isAutoGetCoin()) {
                                reportTaskStart(taskId1);
                                autoGet = true;
                            }
                            break;
                        case 4:
                            // Sub-type 4 counts one step per finish; progress 2 of 3 becomes 3 of
                            // 3 and the task turns claimable, while 1 of 3 becomes 2 of 3 and
                            // stays as it is.
                            task.setProgress(task.getProgress() + 1);
                            if (task.getProgress() == task.getTotalProgress()) {
                                task.setStatus(2);
                                task.setButton("领取奖励");
                            }
                            break;
                        default:
                            task.setStatus(2);
                            task.setButton("领取奖励");
                            break;
                    }
                    // autoGet keeps the auto-get, check-in and interest-dialog payouts from
                    // requesting coins twice for one finish.
                    if (!autoGet && CoinTaskManager.CHECK_IN_TASK_ID.equals(taskId1)) {
                        reportTaskStart(taskId1);
                        autoGet = true;
                    }
                    if (!autoGet && isInterestDialogTask(task)) {//兴趣弹窗任务
                        reportTaskStart(taskId1);
                    }
                    if (sDebug) {
                        DLog.debug(LOG_TAG, "1== CoinTaskManager FINISH_COIN_TASK taskId:" + taskId1 + " status:" + task.getStatus());
                    }
                    DLog.debug("CoinDialogGuideManager", String.format("22== FINISH_COIN_TASK mIsNewBieVideoFinishTask = %s, taskId = %s", newBieVideoTaskFinish, taskId1));
                    // && binds tighter than ||, so task 5002 qualifies on the flag alone while
                    // task 5003 also needs the newbie video AB switch.
                    if (newBieVideoTaskFinish && (TextUtils.equals(taskId1, CoinTaskManager.NEW_BIE_VIDEO_TASK_ID) ||
                            TextUtils.equals(taskId1, CoinTaskManager.NEW_BIE_SMALL_VIDEO_TASK_ID) && AbTestManager.getInstance().isNewBieVideoTaskEnable())) {
                        Activity activity = ActivityTaskManager.getResumedActivity();
                        reportTaskStart(taskId1);
                        DLog.debug("CoinDialogGuideManager", String.format("newBieVideoTask finish task，getCoin and showDialog。 taskId = %s", taskId1) + ", activity = " + activity);
                        // The payout is requested even when no usable activity is resumed; only
                        // the dialog is skipped.
                        if (activity != null && !activity.isFinishing()) {
                            // 弹框
                            new CoinDialogManager.Builder()
                                    .setActivity(activity)
                                    .setType(CoinDialogManager.Type.COIN)
                                    .setFrom(TextUtils.equals(taskId1, NEW_BIE_VIDEO_TASK_ID) ? CoinDialogManager.From.TASK_VIDEO : CoinDialogManager.From.TASK_SMALL_VIDEO)
                                    .setTaskId(task.getTaskId())
                                    .setCoin(task.getCoin())
                                    .setTitleText(CoinDialogUtil.getTitleText(task.getCoin()))
                                    .build()
                                    .show();
                        }
                    }
                    // The newbie and back-user red wallets are claimed at once and show their coins.
                    if (TASK_ID_6001.equals(taskId1) || TASK_ID_9020.equals(taskId1)) {
                        reportTaskStart(taskId1);
                        new CoinDialogManager.Builder()
                                .setActivity(ActivityTaskManager.getResumedActivity())
                                .setType(CoinDialogManager.Type.COIN)
                                .setFrom(CoinDialogManager.From.NEWBIE_DIALOG)
                                .setTaskId(taskId1)
                                .setCoin(task.getCoin())
                                .setTitleText(CoinDialogUtil.getTitleText(task.getCoin()))
                                .build()
                                .show();
                    }
                    // Posted for every successful finish whose task is in the model, after any
                    // payout and dialog.
                    EventBus.getDefault().post(FinishTaskEvent.newInstance(task.getTaskId()));
                }
                newBieVideoTaskFinish = false;
                break;
            }
            // Type 110 branch: a successful extra-coin body replaces extraCoinModel and is
            // persisted.
            case 110:
                if (event.success) {
                    ExtraCoinResponse rs = (ExtraCoinResponse) event.data;
                    if (rs.success()) {
                        extraCoinModel = rs.getData();
                        saveExtraCoin();
                    }
                }
                break;
            // Type 141 branch: a success triggers a task reload with reason 7.
            case 141:
                if (event.success) {
                    reportTaskState(7);
                }
                break;
            // Type 83 branch: for task 6004 the start key is kept for a later completeTask, task
            // 6011 is left alone, and any other started task is finished at once with its key.
            case 83:
                if (event.success) {
                    StartCoinTaskResponse rs = (StartCoinTaskResponse) event.data;
                    if (TASK_ID_6004.equals(rs.getData().getTaskId())) {
                        pendingTaskKeys.put(rs.getData().getTaskId(), rs.getData().getKey());
                    }else if(!TASK_ID_6011.equals(rs.getData().getTaskId())) {
                        QkdApi.getInstance().finishCoinTaskWithKey(rs.getData().getTaskId(), rs.getData().getKey());
                    }
                }
                break;
        }
    }

    /**
     * Forces a fresh read of the coin-task switch, since cold-start config may have changed it,
     * then reloads everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        initConfig(true);
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        // Local event 7 reloads the task list directly, without the load report or extra-coin
        // fetch that reportTaskState adds.
        switch (event.type) {
            case 7:
                QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasUsagePermission(), AccountUtil.getInstance().isLogin());
                break;
        }
    }

    /**
     * Reloads the main list, back-user task, share task, charge tasks and clean tasks; nothing
     * happens while not ready.
     */
    public void refreshAll() {
        if (!isReady()) return;
        refreshTasks();
        fetchBackUserTask();
        fetchShareConfig();
        chargeTaskManager.requestTasks();
        chargeTaskManager.notifyChanged();
        CleanTaskManager.getInstance().refresh();
    }

    /**
     * When a red wallet is pending, the pending mark is cleared and the newbie dialog is shown 200
     * ms later only if the task tab is selected; without a pending mark the dialog check runs now
     * as an automatic show.
     */
    private void showRedWalletDialogDelayed() {
        if (redWalletPending && !ProductUtil.isInSpecialToolsGroup()) {
            redWalletPending = false;
            BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
            if (taskItem != null && taskItem.isItemSelected()) {
                if (handler == null) {
                    handler = new Handler();
                }
                // Drops any earlier delayed show so repeated calls produce one dialog.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NewBieRedWalletDialog.sIsShow) {
                            showNewBieDialog(tasksModel, true, false);
                        }
                    }
                }, 200);
            }
        } else {
            showNewBieDialog(tasksModel, false, false);
        }
    }

    /**
     * 打开登录页
     */
    public void showLoginDialog(boolean needShowCount) {
        // 判断登录开关是否打开
        if (!AbTestManager.getInstance().getLoginDialogConfig().getIsEnable()) {
            return;
        }
        // 判断是否有登录
        if (SpUtil.getBoolean("key_has_login", false)) {
            return;
        }
        // 判断是否有任务
        if (tasksModel == null) {
            return;
        }
        // 存在签到任务时不弹
        if (getTaskById(CHECK_IN_TASK_ID) != null) {
            return;
        }
        // 开屏广告展示中不弹框
        if (AdManager2.getInstance().isSplashAdShowing()) {
            return;
        }
        // 弹框次数超过上限，不再弹框
        if (needShowCount && loginDialogShowCount >= AbTestManager.getInstance().getLoginDialogConfig().getShowLimit()) {
            return;
        }

        if (loginDialogShown && needShowCount) {// 本次展示过，不再展示
            return;
        }
        // 跳登录页
        goToLogin();
        // 展示一次，次数加1
        if (needShowCount) {
            // Increments before storing, so the persisted value is the new count.
            SpUtil.putInt("key_show_login_count", ++loginDialogShowCount);
        }
        loginDialogShown = true;
    }

    // 跳登录页
    private void goToLogin() {
        Router.build("qkan://app/account_login")
                .with("from", "92")
                .with("extra_login_dialog_fragment_style", 1)
                .with("extra_login_dialog_fragment_title", AbTestManager.getInstance().getLoginDialogConfig().getLoginTitle())
                .go(ContextUtil.getContext());
    }

    public void setPendingVideoTaskId(String videoTaskId) {
        pendingVideoTaskId = videoTaskId;
    }

    /**
     * With the newbie video AB switch on, task 5002 is completed; otherwise a pending video task
     * id is used once; returns true whenever a completion was requested, false when there was
     * nothing to complete.
     */
    public boolean finishNewBieVideoTask() {
        if (AbTestManager.getInstance().isNewBieVideoTaskEnable()) {
            newBieVideoTaskFinish = true;
            completeTask(CoinTaskManager.NEW_BIE_VIDEO_TASK_ID);
            return true;
        } else if (!TextUtils.isEmpty(pendingVideoTaskId)) {
            newBieVideoTaskFinish = true;
            completeTask(pendingVideoTaskId);
            pendingVideoTaskId = null;
            return true;
        }
        return false;
    }

    public void setPendingRewardTaskId(String rewardTaskId) {
        pendingRewardTaskId = rewardTaskId;
    }

    /**
     * Same scheme as finishNewBieVideoTask with task 5003 and the pending reward task id.
     */
    public boolean finishNewBieSmallVideoTask() {
        if (AbTestManager.getInstance().isNewBieVideoTaskEnable()) {
            newBieVideoTaskFinish = true;
            completeTask(CoinTaskManager.NEW_BIE_SMALL_VIDEO_TASK_ID);
            return true;
        } else if (!TextUtils.isEmpty(pendingRewardTaskId)) {
            newBieVideoTaskFinish = true;
            completeTask(pendingRewardTaskId);
            pendingRewardTaskId = null;
            return true;
        }
        return false;
    }

    public CoinTask getNewBieTask() {
        return tasksModel != null ? tasksModel.getNewBieTask() : null;
    }

    public CoinTask getWithdrawTask() {
        return tasksModel != null ? tasksModel.getWithdrawTask() : null;
    }

    public void showNewBieIntroDialog() {
        if (sDebug) {
            DLog.debug(LOG_TAG, "introNewBieDialog click");
        }
        showNewBieDialog(tasksModel, false, true);
    }

    /**
     * Skips once a newbie dialog or its login redirect was shown since the last reset; the
     * login-intro mark is cleared first so the show counts as automatic.
     */
    public void makeUpNewBieDialog() {
        if (sDebug) {
            DLog.debug(LOG_TAG, "makeUpNewBieDialog mIsMainHadMakUpNewBieDialog:" + makeUpDialogShown);
        }
        if (makeUpDialogShown) {
            return;
        }
        isLoginIntro = false;
        showNewBieDialog(tasksModel, false, false);
    }

    /**
     * Ignored while a newbie red wallet dialog is on screen.
     */
    public void markRedWalletPending() {
        if (!NewBieRedWalletDialog.sIsShow) {
            redWalletPending = true;
            isLoginIntro = false;
        }
    }

    /**
     * Decides whether to show the newbie red wallet dialog and keeps the task tab badge in step;
     * from is "2" for a tab click, "1" for a login intro, "0" otherwise, and the reports with
     * actions 0, 1 and 2 record how far the checks got.
     */
    private void showNewBieDialog(final CoinTasksModel tasksModel, boolean isTaskTabClick, boolean loginIntro) {
        String from = "0";
        if (isTaskTabClick) {
            from = "2";
        } else if (loginIntro) {
            from = "1";
        }

        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance().setFrom(from).setAction("0"));
        boolean isSplashAdShow = AdManager2.getInstance().isSplashAdShowing();
        if (sDebug) {
            DLog.debug(LOG_TAG, "checkNeedShowNewBieDialog check isTaskTabClick:" + isTaskTabClick
                    + " mIsMainHadMakUpNewBieDialog:" + makeUpDialogShown
                    + " mIsHaveShowNewBieDialog:" + newBieDialogShown
                    + " mShowNewBieRedWalletCount:" + newBieRedWalletShowCount
                    + " AbCount:" + AbTestManager.getInstance().getNewBieDialogLimit()
                    + " isSplashAdShow:" + isSplashAdShow
                    + " isLoginIntro:" + loginIntro
                    + " guest:" + AbTestManager.getInstance().isGuestMode());
        }
        if (isSplashAdShow) {
            return;
        }
        // 未完成首次充值引导时不可弹窗
        if (shouldShowChargeIntro()) {
            return;
        }
        CoinTask newBieTask = tasksModel != null ? tasksModel.getNewBieTask() : null;
        if (newBieTask == null) {
            return;
        }
        BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
        // 是否完成新手任务
        if (newBieTask.isDone()) {
            if (taskItem != null && !ProductUtil.isInSpecialToolsGroup()) {
                taskItem.setCustomAnimUrl(null);
                // 没有显示在线时长红包动画
                if (!CoinTaskManager.getInstance().getHourTaskManager().isShowingPop()) {
                    taskItem.setPop("");
                }
            }
            return;
        }
        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance().setFrom(from).setAction("1"));
        TaskAbModel taskAbModel = newBieTask.getTaskAbModel();
        if (taskItem != null && !ProductUtil.isInSpecialToolsGroup()) {
            taskItem.setCustomAnimUrl(ColdStartCacheManager.getInstance().getConfig().getLottieTabRedWallet());
            taskItem.setPop("奖励");
        }
        boolean haveValue = !TextUtils.isEmpty(newBieTask.getSlogan()) && !TextUtils.isEmpty(newBieTask.getTaskId());
        if (!haveValue) {
            return;
        }
        // Registered users get their own AB limit for automatic shows.
        int maxShowCount = AccountUtil.getInstance().isRegistered() ?
                AbTestManager.getInstance().getRegisteredNewBieDialogLimit() : AbTestManager.getInstance().getNewBieDialogLimit();
        // Tab clicks and login intros always pass; automatic shows need no earlier show since the
        // last reset and a closed-count below the limit, so with limit 2 a count of 2 stops them.
        boolean needShow = isTaskTabClick || loginIntro || (!newBieDialogShown && newBieRedWalletShowCount < maxShowCount);
        if (!needShow) {
            return;
        }
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.getClass() == null) {
            return;
        }
        // The dialog opens only over MainActivity; any other top activity skips it without setting
        // flags.
        if (activity instanceof MainActivity) {
            if (sDebug) {
                DLog.debug(LOG_TAG, "checkNeedShowNewBieDialog show slogan:" + newBieTask.getSlogan() + " status:" + newBieTask.getStatus());
            }
            if (AbTestManager.getInstance().isNewBieDialogDisabled()) {
                return;
            }

            // 是否显示登录页
            ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance().setFrom(from).setAction("2"));
            // In login-newbie mode the dialog is replaced by the login page, unless the refresh
            // conditions all hold; either way the method returns here.
            if (taskAbModel != null && taskAbModel.getIsUseLoginNewBie()) {
                boolean needRefresh = AbTestManager.getInstance().isNewBieRefreshEnable()
                        && taskAbModel.getNewBieRefreshStyle() == 1
                        && !redWalletRefreshed
                        && (ReferenceUtils.checkNullForString(Variables.launchUri) || ReferenceUtils.checkNullForString(Variables.launchExtra));
                if (!needRefresh) {
                    Router.build("qkan://app/account_login").with("from", "93").go(ContextUtil.getContext());
                    makeUpDialogShown = true;
                    newBieDialogShown = true;
                    isLoginIntro = false;
                }
                return;
            }

            // Captured because isLoginIntro is reset below before the user can close the dialog.
            boolean wasLoginIntro = isLoginIntro;
            // from1 is "2" after a login intro mark, "3" for a login intro call, "1" for a tab
            // click and "0" for an automatic show.
            String from1 = "0";
            if (isLoginIntro) {
                from1 = "2";
            } else if (loginIntro) {
                from1 = "3";
            } else if (isTaskTabClick) {
                from1 = "1";
            }
            AbWithdrawModel withdrawModel = newBieTask.getAbWithdrawModel();
            ReportUtil.reportNewBieRedWallet(ReportInfo.newInstance()
                    .setFrom(from1)
                    .setPage("0")
                    .setAction("0")
                    .setStatus(withdrawModel != null ? String.valueOf(withdrawModel.getDialogSureDestPage()) : "0"));

            NewBieRedWalletDialog dialog = new NewBieRedWalletDialog(activity, newBieTask, from1);
            dialog.setConfirmListener(new NewBieRedWalletDialog.OnItemClickListener() {
                @Override
                public void closeClick() {
                    // Only automatic shows add to the persisted closed-count, so forced shows
                    // never use up the limit.
                    if (!isTaskTabClick && !loginIntro && !wasLoginIntro) {
                        SpUtil.putInt("key_show_new_bie_red_wallet_count", ++newBieRedWalletShowCount);
                    }
                }

                @Override
                public void loginClick() {
                    Router.build("qkan://app/account_login")
                            .with("from", "57")
                            .with("extra_login_dialog_fragment_style", 1)
                            .with("extra_login_red_packet_amount", newBieTask.getSloganLogin())
                            .with("extra_login_dialog_fragment_title",
                                    ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleDefault())
                            .go(activity);
                }
            });
            DialogManager.showDialog(activity, dialog);
            // These flags block further automatic shows until resetDialogFlags runs.
            makeUpDialogShown = true;
            newBieDialogShown = true;
            isLoginIntro = false;
        }
    }


    /**
     * Shows the newbie dialog on a given activity without limits, flags or counts, with empty
     * click handlers and from "4"; nothing happens for a finishing activity, a missing or done
     * task, or an empty slogan or id.
     */
    public void showNewBieRedWalletDialog(Activity activity) {
        // 判断弹框是否有效
        if (activity == null || activity.isFinishing()) return;
        // 判断新手任务是否存在并有效
        CoinTask newBieTask = getNewBieTask();
        if (newBieTask == null || newBieTask.isDone()) return;
        // 判断相应信息是否存在
        if (TextUtils.isEmpty(newBieTask.getSlogan()) || TextUtils.isEmpty(newBieTask.getTaskId()))
            return;

        NewBieRedWalletDialog dialog = new NewBieRedWalletDialog(activity, newBieTask, "4");
        dialog.setConfirmListener(new NewBieRedWalletDialog.OnItemClickListener() {
            @Override
            public void closeClick() {

            }

            @Override
            public void loginClick() {

            }
        });
        DialogManager.showDialog(activity, dialog);
    }

    // 充值任务前置引导弹框
    private boolean shouldShowChargeIntro() {
        // The intro needs its AB switch and the guest-model flag, which defaults to true when
        // never stored.
        if (!AbTestManager.getInstance().isChargeIntroEnable() || (!SpUtil.getBoolean("key_is_guest_model_enable", true))) {
            return CoinChargePreIntroDialog.sIsShowing;
        }

        // Reports with actions 0 to 4 record how far the gates got.
        ReportUtil.reportChargeIntro(ReportInfo.newInstance().setAction("0"));
        if (chargeTaskManager == null || !chargeTaskManager.hasChargeTask()) {
            return CoinChargePreIntroDialog.sIsShowing;
        }

        ReportUtil.reportChargeIntro(ReportInfo.newInstance().setAction("1"));
        if (!chargeTaskManager.hasPreIntroFlag()) {
            return CoinChargePreIntroDialog.sIsShowing;
        }

        ReportUtil.reportChargeIntro(ReportInfo.newInstance().setAction("2"));
        // Logged-in and registered users never get the intro.
        if (AccountUtil.getInstance().isLogin() || AccountUtil.getInstance().isRegistered()) {//登陆与注册不展示
            return CoinChargePreIntroDialog.sIsShowing;
        }

        ReportUtil.reportChargeIntro(ReportInfo.newInstance().setAction("3"));
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.getClass() == null || TextUtils.equals(activity.getClass().getSimpleName(), "ChargeTaskActivity")) {
            return CoinChargePreIntroDialog.sIsShowing;
        }
        DialogManager.showDialog(activity, new CoinChargePreIntroDialog(activity));
        // The pre-intro flag stays set until updateTaskTabItem clears it, so the intro opens at
        // most once per tab refresh.
        chargeTaskManager.setPreIntroFlag(true);
        CoinChargePreIntroDialog.sIsShowing = true;
        ReportUtil.reportChargeIntro(ReportInfo.newInstance().setAction("4"));
        return true;
    }

    public boolean isCoinDialogShowing() {
        return coinDialogShowing;
    }

    public void setCoinDialogShowing(boolean coinDialogShowing) {
        this.coinDialogShowing = coinDialogShowing;
    }

    /**
     * At state 0 the cache is read, at state 1 the list is reloaded with reason 0 and status
     * synced, and at state 2 nothing is done.
     */
    @MainThread
    public synchronized void refreshTasks() {
        if (!isReady()) return;
        switch (loadState) {
            case 0:
                // 冷启动逻辑
                loadCachedTasks();
                break;
            case 1:
                reportTaskState(0);
                QkdApi.getInstance().syncTaskStatus();
                break;
        }
    }

    /**
     * 冷启动从缓存中获取任务信息
     */
    @MainThread
    private void loadCachedTasks() {
        // Set before the flag check, so even when cold-start config is not synced the cache is not
        // tried again and later refreshes go to the network.
        loadState = 1;
        // 冷热启动配置 未同步，返回
        if (!SpUtil.getFlag("key_cold_start_model")) {
            return;
        }
        // Reads the coin-task switch only if it was never read.
        initConfig(false);
        SpUtil.getObjectAsync(AccountSPKey.coinTasksKey(), CoinTasksModel.class, true, tasksModel -> {
            this.tasksModel = tasksModel;
            // The hour timer and charge task updates are posted to a Handler rather than run
            // inside the cache callback.
            new Handler().post(() -> {
                // 时间领币任务恢复逻辑处理
                HourTask newbieTask = HourTaskManager.getHourTask(CoinTaskManager.getInstance().getTasksModel());
                if(newbieTask != null) {
                    if(HOUR_TASK_ID.equals(String.valueOf(newbieTask.getTaskId())) 
                            && newbieTask.isFinished()) {
                        hourTaskManager.finish();
                    } else {
                        hourTaskManager.start(newbieTask.getRemainTime() * 1000, 1000);
                    } 
                }
                if(chargeTaskManager.hasPreIntroFlag()) {
                    chargeTaskManager.updateTasks();
                }
            });
        });
        SpUtil.getObjectAsync(AccountSPKey.extraCoinKey(), ExtraCoinResponse.ExtraCoinModel.class, true, extraCoinModel -> {
            this.extraCoinModel = extraCoinModel;
        });
        SpUtil.getObjectAsync("key_app_coin_compensate", CoinCompensate.class, true, coinCompensate -> {
            this.coinCompensate = coinCompensate;
        });
    }

    /**
     * Reloads with a caller-chosen reason and refetches the share task.
     */
    public void refreshTasksFrom(int reason) {
        if (!isReady()) return;
        reportTaskState(reason);
        fetchShareConfig();
    }

    /**
     * The reason only fills the report's from field; extra coins are fetched only for logged-in
     * users and arrive as event type 110.
     */
    private void reportTaskState(int reason) {
        if (!isReady()) return;
        QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasUsagePermission(), AccountUtil.getInstance().isLogin());
        ReportUtil.reportCoinTaskLoad(ReportInfo.newInstance()
                .setAction(String.valueOf(1))
                .setFrom(String.valueOf(reason)));
        if (AccountUtil.getInstance().isLogin()) {
            QkdApi.getInstance().getExtraCoin();
        }
    }

    /**
     * Stores the model under the per-account key; a null model is not written.
     */
    private synchronized void saveTasksModel() {
        if (tasksModel != null) {
            SpUtil.putObject(AccountSPKey.coinTasksKey(), tasksModel);
        }
    }

    private synchronized void saveExtraCoin() {
        if (extraCoinModel != null) {
            SpUtil.putObject(AccountSPKey.extraCoinKey(), extraCoinModel);
        }
    }

    /**
     * 根据taskId找到对应的coinTask实体类
     */
    public CoinTask getTaskById(String taskId) {
        return findTask(taskId, tasksModel);
    }

    /**
     * Searches the green-hand list, then daily tasks, then the newbie and back-user tasks; the
     * first match wins, and null is returned when nothing matches or the model is null.
     */
    public static CoinTask findTask(String taskId, CoinTasksModel model) {
        CoinTask task = findGreenHandTask(taskId, model, null);
        if (task == null) {
            task = findDailyTaskIn(taskId, model);
        }
        // The newbie red wallet (6001) and the back-user one (9020) come apart from both lists.
        if (task == null && model != null && model.getNewBieTask() != null && model.getNewBieTask().getTaskId().equals(taskId)) {
            task = model.getNewBieTask();
        }
        if (task == null && model != null && model.getBackUserTask() != null && model.getBackUserTask().getTaskId().equals(taskId)) {
            task = model.getBackUserTask();
        }
        return task;
    }

    public CoinTask findShareTask(String taskId) {
        return findGreenHandTask(taskId, tasksModel, shareTask);
    }

    /**
     * Id 8002 returns the passed task without searching, so through findTask, which passes null,
     * 8002 is looked up in the daily list instead.
     */
    public static CoinTask findGreenHandTask(String taskId, CoinTasksModel model, CoinTask task) {
        if (TextUtils.equals(taskId, TASK_ID_8002)) {
            return task;
        }
        if (model != null && model.getGreenHandTasks() != null) {
            for (CoinTask t : model.getGreenHandTasks()) {
                if (t.getTaskId().equals(taskId)) return t;
            }
        }
        return null;
    }

    public CoinTask findDailyTask(String taskId) {
        return findDailyTaskIn(taskId, tasksModel);
    }

    public static CoinTask findDailyTaskIn(String taskId, CoinTasksModel model) {
        if (model != null && model.getDailyTasks() != null) {
            for (CoinTask t : model.getDailyTasks()) {
                if (t.getTaskId().equals(taskId)) return t;
            }
        }
        return null;
    }

    /**
     * 依次在新手任务和日常任务中查找感兴趣弹框任务
     */
    public CoinTask findFirstPendingTask() {
        if (tasksModel == null) {
            return null;
        }
        CoinTasksModel model = tasksModel;
        if (model.getGreenHandTasks() != null) {
            for (CoinTask task : model.getGreenHandTasks()) {
                if (isInterestDialogTask(task)) {
                    return task;
                }
            }
        }
        if (model.getDailyTasks() != null) {
            for (CoinTask task : model.getDailyTasks()) {
                if (isInterestDialogTask(task)) {
                    return task;
                }
            }
        }

        return null;
    }

    /**
     * Parses the jump URL with RouterUtil and compares its destination class; an empty URL or an
     * unparsed page gives false.
     */
    public static boolean isInterestDialogTask(CoinTask task) {
        String jumpUrl = task.getJumpUrl();
        if(!TextUtils.isEmpty(jumpUrl)) {
            ApiRequest.PageSegue segue = RouterUtil.getSpecifiedPage(Uri.parse(jumpUrl));
            if(segue != null) {
                return "interest_dialog".equals(segue.destClass);
            }
        }

        return false;
    }

    /**
     * Same check as isInterestDialogTask for the storage permission page.
     */
    public static boolean isStoragePermissionTask(CoinTask task) {
        String jumpUrl = task.getJumpUrl();
        if(!TextUtils.isEmpty(jumpUrl)) {
            ApiRequest.PageSegue segue = RouterUtil.getSpecifiedPage(Uri.parse(jumpUrl));
            if(segue != null) {
                return "permission_storage".equals(segue.destClass);
            }
        }

        return false;
    }

    /**
     * Same check for the usage permission page.
     */
    public static boolean isUsagePermissionTask(CoinTask task) {
        String jumpUrl = task.getJumpUrl();
        if(!TextUtils.isEmpty(jumpUrl)) {
            ApiRequest.PageSegue segue = RouterUtil.getSpecifiedPage(Uri.parse(jumpUrl));
            if(segue != null) {
                return "permission_usage".equals(segue.destClass);
            }
        }

        return false;
    }

    /**
     * True as soon as any of the listed ids is found; 9020 to 9027 are looked up in the green-hand
     * list and 9031 to 9034 in the daily list.
     */
    public boolean hasPendingRewardTask() {
        if (findShareTask(TASK_ID_9020) != null) return true;
        if (findShareTask(TASK_ID_9021) != null) return true;
        if (findShareTask(TASK_ID_9022) != null) return true;
        if (findShareTask(TASK_ID_9023) != null) return true;
        if (findShareTask(TASK_ID_9024) != null) return true;
        if (findShareTask(TASK_ID_9027) != null) return true;
        if (findDailyTask(TASK_ID_9031) != null) return true;
        if (findDailyTask(TASK_ID_9032) != null) return true;
        return findDailyTask(TASK_ID_9034) != null;
    }

    /**
     * 是否属于 10001~10007 这一组任务
     */
    public static boolean isCoinGroupTask(String taskId) {
        // Empty or null ids are not part of the group.
        if (TextUtils.isEmpty(taskId)) return false;
        switch (taskId) {
            case TASK_ID_10001:
            case TASK_ID_10002:
            case TASK_ID_10003:
            case TASK_ID_10004:
            case TASK_ID_10005:
            case TASK_ID_10006:
            case TASK_ID_10007:
                return true;
            default:
                return false;
        }
    }

    /**
     * Marks a login as pending so the next login event can reopen the newbie dialog gate.
     */
    public void markLoginPending(boolean isLoginIntro) {
        loginPending = true;
        this.isLoginIntro = isLoginIntro;
    }

    public CoinCompensate getCoinCompensate() {
        return coinCompensate;
    }

    /**
     * Writes to SpUtil only on the first change to shown; an already shown or missing compensation
     * is left as it is.
     */
    public void markCompensateShown() {
        if (coinCompensate != null && !coinCompensate.isShow()) {
            coinCompensate.setShow(true);
            SpUtil.putObject("key_app_coin_compensate", coinCompensate);
        }
    }

    /**
     * A list without compensation keeps the earlier value in memory and in SpUtil.
     */
    private void saveCoinCompensate() {
        if (tasksModel != null && tasksModel.getCoinRobbery() != null && tasksModel.getCoinRobbery().getCompensate() != null) {
            coinCompensate = tasksModel.getCoinRobbery().getCompensate();
            SpUtil.putObject("key_app_coin_compensate", coinCompensate);
        }
    }

    /**
     * Applies the VIP reward-video limit only while loadState is not 2 and only for VIP users;
     * other cases leave the current limit and used count unchanged.
     */
    private void loadRewardAdLimit() {
        if (loadState == 2 || tasksModel == null) return;
        VipConfig vip = tasksModel.getVip();
        if (vip == null || !vip.isVip()) return;
        // The used count comes from the SpUtil model that countRewardAd updates.
        DailyLimitModel rewardLimit = DailyLimitModel.getModelFromSp("key_piv_reward_ad_count");
        rewardAdUsed = rewardLimit.getDailyCurrentUsedAmount();
        rewardAdLimit = vip.getRewardAdNum();
    }

    /**
     * False when there is no model or no VIP config.
     */
    public boolean isVipUser() {
        if (tasksModel == null) {
            return false;
        }
        VipConfig vip = tasksModel.getVip();
        if (vip == null) {
            return false;
        }
        return vip.isVip();
    }

    /**
     * False when there is no model or no VIP config.
     */
    public boolean isVipDisabled() {
        if (tasksModel == null) {
            return false;
        }
        VipConfig vip = tasksModel.getVip();
        if (vip == null) {
            return false;
        }
        return vip.isVipDisabled();
    }

    /**
     * False when there is no model or no VIP config.
     */
    public boolean isCoinImmediate() {
        if (tasksModel == null) {
            return false;
        }
        VipConfig vip = tasksModel.getVip();
        if (vip == null) {
            return false;
        }
        return vip.isGetCoinImmediately();
    }

    /**
     * The unlimited AB switch wins; otherwise a VIP-disabled user loses the limit until the next
     * load sets it again, and a limit of 0 or less blocks all videos.
     */
    public boolean canWatchRewardAd() {
        if (AbTestManager.getInstance().isRewardAdUnlimited()) {
            return true;
        }
        if (isVipDisabled()) {
            rewardAdLimit = 0;
            return false;
        }
        if (rewardAdLimit <= 0) {
            return false;
        }
        // A positive limit allows videos until the used count reaches it. With limit 5, used 4
        // gives true and used 5 gives false.
        return rewardAdUsed < rewardAdLimit;
    }

    /**
     * Counts one video and stores it in SpUtil; with limit 5 and used 4 it saves 5, while used 5,
     * or a limit of 0, records nothing.
     */
    public void countRewardAd() {
        if (rewardAdLimit <= rewardAdUsed) return;
        DailyLimitModel rewardLimit = DailyLimitModel.getModelFromSp("key_piv_reward_ad_count");
        rewardLimit.setDailyCurrentUsedAmount(++rewardAdUsed);
        rewardLimit.saveModelToSp("key_piv_reward_ad_count");
    }

    /**
     * Fetches the daily-share page and keeps its share task for findShareTask; a null body, model
     * or task, or a network failure, only logs and keeps the previous share task.
     */
    private void fetchShareConfig() {
        UserService.getCoinTasks(DAILY_SHARE_PAGE).enqueue(new Callback<CoinTasksResponse>() {
            @Override
            public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                CoinTasksResponse rsp = response.body();
                if (rsp == null) {
                    DLog.debug(LOG_TAG, "getShareConfig failed, response is null");
                    return;
                }
                CoinTasksModel tasksModel = rsp.getData();
                if (tasksModel == null) {
                    DLog.debug(LOG_TAG, "getShareConfig failed, tasksModel is null");
                    return;
                }
                CoinTask shareTask = tasksModel.getShareTask();
                if (shareTask == null) {
                    DLog.debug(LOG_TAG, "getShareConfig failed, shareTask is null");
                    return;
                }
                DLog.debug(LOG_TAG, "getShareConfig success, finishTask, getTaskId = " + shareTask.getTaskId());
                CoinTaskManager.this.shareTask = shareTask;
            }

            @Override
            public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
                DLog.debug(LOG_TAG, "getShareConfig failed~~");
            }
        });
    }

    /**
     * Fetches the back-user page and opens its red wallet when the task is not done; the loading
     * flag is cleared in both callbacks so a later refreshAll can ask again.
     */
    private void fetchBackUserTask() {
        if (backUserTaskLoading) {
            return;
        }
        backUserTaskLoading = true;
        UserService.getCoinTasks(BACK_USER_PAGE).enqueue(new Callback<CoinTasksResponse>() {
            @Override
            public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                backUserTaskLoading = false;
                CoinTasksResponse rsp = response.body();
                if (rsp == null) {
                    DLog.debug(LOG_TAG, "getBackUserTask failed, response is null");
                    return;
                }
                CoinTasksModel tasksModel = rsp.getData();
                if (tasksModel == null) {
                    DLog.debug(LOG_TAG, "getBackUserTask failed, tasksModel is null");
                    return;
                }
                CoinTask backUserTask = tasksModel.getBackUserTask();
                if (backUserTask == null) {
                    DLog.debug(LOG_TAG, "getBackUserTask failed, backUserTask is null");
                    return;
                }
                DLog.debug(LOG_TAG, "getBackUserTask success, finishTask, getTaskId = " + backUserTask.getTaskId());
                if (backUserTask.isDone()) {
                    return;
                }
                showBackUserRedWallet(backUserTask);
            }

            @Override
            public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
                DLog.debug(LOG_TAG, "getBackUserTask failed, network error");
                backUserTaskLoading = false;
            }
        });
    }

    /**
     * Opens the back-user dialog over the top activity; its login button opens the login page with
     * from "87" and the default login title.
     */
    public void showBackUserRedWallet(CoinTask backUserTask) {
        if (backUserTask == null) {
            return;
        }
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.getClass() == null) {
            return;
        }

        BackUserRedWalletDialog dialog = new BackUserRedWalletDialog(activity, backUserTask);
        dialog.setConfirmListener(new BackUserRedWalletDialog.OnItemClickListener() {
            @Override
            public void closeClick() {

            }

            @Override
            public void loginClick() {
                Router.build("qkan://app/account_login")
                        .with("from", "87")
                        .with("extra_login_dialog_fragment_style", 1)
                        .with("extra_login_dialog_fragment_title",
                                ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleDefault())
                        .go(activity);
            }
        });
        DialogManager.showDialog(activity, dialog);
    }

    /**
     * A forced call always rereads the switch; an unforced one reads it only the first time.
     */
    public void initConfig(boolean force) {
        if (force || !sInitialized) {
            sInitialized = true;
            // 获取红包开关是否打开
            sEnabled = AbTestManager.getInstance().isCoinTaskEnable();
        }
    }

    public boolean isReady() {
        return sInitialized && sEnabled;
    }

    /**
     * Multiplies by the coin rate; a reward of 3 at rate 100 gives 300.
     */
    public static int toCoinValue(int reward) {
        return reward * AbTestManager.getInstance().getCoinRate();
    }

    /**
     * Lets the coin-tab guide show on the next successful list and reopens the automatic dialog
     * gates.
     */
    public void resetNewBieDialog() {
        if (firstGuideShown != null) {
            firstGuideShown.set(true);
        }
        resetDialogFlags();
    }


    /**
     * True for a normal task whose permission is already granted: usage for 5005, overlay for
     * 5017, notification for 5006; task 5020 instead needs its remaining time to be 0; a null task
     * gives false.
     */
    public static boolean isPermissionTask(CoinTask coinTask) {
        return coinTask != null && ((TASK_ID_5005.equals(coinTask.getTaskId()) && coinTask.isNormal() && AppSettingPermissionHelper.hasUsagePermission())
                || (TASK_ID_5017.equals(coinTask.getTaskId()) && coinTask.isNormal() && AppSettingPermissionHelper.hasOverlayPermission())
                || (TASK_ID_5006.equals(coinTask.getTaskId()) && coinTask.isNormal() && AppSettingPermissionHelper.hasNotificationPermission())
                || (TASK_ID_5020.equals(coinTask.getTaskId()) && coinTask.isNormal() && coinTask.getRemainTime() == 0));
    }

    /**
     * False when there is no model or no check-in data.
     */
    public boolean isTodayCheckedIn() {
        return tasksModel != null && tasksModel.getCheckin() != null && tasksModel.getCheckin().isTodayCheck();
    }

    public void onNewBieDialogDismissed() {
    }


    public static final String NEW_BIE_VIDEO_TASK_ID = "5002";  //看视频
    public static final String NEW_BIE_SMALL_VIDEO_TASK_ID = "5003";
    public static final String TASK_ID_5004 = "5004";

    /**
     * Chosen once when the class loads, from the special tools group check, and used by the load
     * report, the login gate and the type 84 and 85 branches.
     */
    public static final String CHECK_IN_TASK_ID = ProductUtil.isInSpecialToolsGroup() ? "12001" : "5001";//签到
    public static final String TASK_ID_5005 = "5005";
    public static final String TASK_ID_5006 = "5006";
    public static final String TASK_ID_5007 = "5007";
    public static final String TASK_ID_5008 = "5008";
    public static final String TASK_ID_5009 = "5009";
    public static final String PHONE_BIND_TASK_ID = "5011";  //绑定手机号
    public static final String ACCOUNT_BIND_TASK_ID = "5012";
    public static final String TASK_ID_5000 = "5000";
    public static final String TASK_ID_5013 = "5013";
    public static final String TASK_ID_5016 = "5016";
    public static final String TASK_ID_5017 = "5017";
    public static final String TASK_ID_5020 = "5020";
    public static final String TASK_ID_5022 = "5022";
    public static final String TASK_ID_5030 = "5030";
    public static final String TASK_ID_5031 = "5031";
    public static final String TASK_ID_5032 = "5032";

    public static final String TASK_ID_6001 = "6001";
    public static final String TASK_ID_6002 = "6002";
    public static final String TASK_ID_6003 = "6003";
    public static final String TASK_ID_6004 = "6004";

}
