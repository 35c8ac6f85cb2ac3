/*
 * Holds the app's coin-task state in one process-wide instance: a CoinTasksModel first read from
 * local storage through SpUtil and then replaced by server results, plus extra coins, a
 * compensation record, a share task and VIP reward-ad quotas. Server results arrive as EventBus
 * events on the main thread. onUserEvent stores the model, persists it, starts the hour-task
 * countdown, and chains follow-up calls such as finishing a started task with its key or claiming
 * coins after a finish. mState moves from 0 to 1 in initFromStorage and to 2 after the first
 * successful task list, and refreshState only loads or requests while it is below 2. Most task
 * requests are gated by isCoinTaskEnabled, which stays false until initAbSwitch has run. The same
 * model drives the task-tab badge and a chain of newbie, login, charge-intro and returning-user
 * dialogs, whose show counts are kept in flags and persisted counters.
 */
package com.selvirel.video.comp.task.manager;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import com.selvirel.api.account.IAccountApi;
import com.selvirel.api.ad.observe.SplashAdObservable;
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
import com.selvirel.util.LocationUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.event.BindAccountEvent;
import com.selvirel.video.qkdbase.event.FinishTaskEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.manager.NewBieRedWalletManager;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.manager.TempCoinTaskManager;
import com.selvirel.video.qkdbase.manager.TimerVideoTaskManager;
import com.selvirel.video.qkdbase.manager.coin.ChargeTaskManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;
import com.selvirel.video.qkdbase.model.DailyLimitModel;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.util.CoinTaskUtil;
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

public class CoinTaskManager implements TempCoinTaskManager.TempCoinTaskManagerImpl {

    public static String TAG = "CoinTask";

    /**
     * Gates the extra DLog calls in onUserEvent, showNewBieDialogIntro, makeUpNewBieDialog and
     * checkNeedShowNewBieDialog. The other DLog calls run regardless of it.
     */
    public static boolean DEBUG = false;
    /**
     * Static, so the switch read by initAbSwitch is shared process-wide. isCoinTaskEnabled returns
     * false until sInitialized is set, whatever sAbEnabled holds.
     */
    private static boolean sInitialized = false;
    private static boolean sAbEnabled = false;

    /**
     * Load phase: 0 before initFromStorage, 1 after it, and 2 once a successful task list has been
     * handled in onUserEvent. Nothing in this class sets it back to a lower value.
     */
    private int mState = 0;

    /**
     * Current task snapshot. It is replaced wholesale by the cached copy in initFromStorage and by
     * each successful server list. addCoins and the event handlers edit it in place, and
     * saveCoinTasks persists it.
     */
    private CoinTasksModel mTasksModel;

    /**
     * Filled by the type-110 UserEvent and by the cached copy read in initFromStorage. Persisted
     * through saveExtraCoin.
     */
    private ExtraCoinResponse.ExtraCoinModel mExtraCoin;
    private CoinCompensate mCompensate;
    /**
     * Set only by a successful fetchShareConfig. It is passed as an extra argument to
     * CoinTaskUtil.a in getTaskByIdWithFallback.
     */
    private CoinTask mShareTask;
    /**
     * Created lazily in showNewBieDialogIfNeeded, which runs from the main-thread subscriber. It
     * is used only for the delayed newbie check, so clearing all its callbacks there cancels
     * nothing else.
     */
    private Handler mHandler;

    /**
     * True until the first successful task list, which shows the coin-tab guide once.
     * resetNewBieCounter re-arms it.
     */
    private AtomicBoolean mFirstLoad = new AtomicBoolean(true);
    /**
     * Maps a task id to the key returned when task 6004 or 14100 was started (type-83 event).
     * finishCoinTask consumes and removes the key. A second start for the same id overwrites the
     * earlier key.
     */
    private Map<String, String> mStartedTaskKeys = new HashMap<>();
    /**
     * Set once checkNeedShowNewBieDialog has opened a newbie dialog or a login page.
     * makeUpNewBieDialog does nothing while it is set.
     */
    private boolean mMainMadeUpNewBie = false;
    /**
     * Blocks further automatic newbie checks, but not tab clicks or forced shows. It is cleared by
     * resetDialogFlags, or by a type-0 login event that follows markNewBieFinishPending.
     */
    private boolean mHaveShownNewBie = false;
    /**
     * Set by markNewBieFinishPending. On a type-0 LoginOrLogoutEvent it clears mHaveShownNewBie so
     * the dialog can be offered again. Both event types then clear it.
     */
    private boolean mNewBieFinishPending = false;
    /**
     * Set by setNewBieRedWalletPending. The next showNewBieDialogIfNeeded consumes it and runs a
     * delayed check that counts as a tab click.
     */
    private boolean mNewBieRedWalletPending = false;
    /**
     * Selects wallet source "2" in checkNeedShowNewBieDialog. Only markNewBieFinishPending sets
     * it. It is cleared when a dialog or login page opens there, and by setNewBieRedWalletPending
     * and makeUpNewBieDialog.
     */
    private boolean mNewBieFlag = false;

    /**
     * Keeps at most one returning-user request in flight. Both Retrofit callbacks clear it.
     */
    private boolean mBackUserRequesting = false;
    /**
     * Counts automatic newbie red-wallet dialogs that were closed, and is compared with the AB
     * limit. It is persisted under key_show_new_bie_red_wallet_count. It stays at 0 until
     * refreshTaskTab loads it from storage.
     */
    private int mNewBieRedWalletCount = 0;
    /**
     * Login-dialog show count. The constructor loads it, and showLoginDialogIfNeeded persists it
     * after each limited show.
     */
    private int mLoginShowCount = 0;

    private boolean mTaskRewardPending = false;
    /**
     * Time of the last accepted requestCoinAdd call, in ms since the epoch. It starts at 0, so the
     * first call always passes the 2000 ms check.
     */
    private long mLastCoinAddTime;

    /**
     * Limits showLoginDialogIfNeeded(true) to one show per process.
     */
    private boolean mLoginDialogShown = false;

    /**
     * Read only in the login-newbie branch of checkNeedShowNewBieDialog. While it is true, that
     * branch opens the login page whatever the refresh style and launch values are.
     */
    private boolean mSuppressNewBieDialog = false;

    /**
     * Token from the type-91 UserEvent, stamped with LocaleTimeTask's current time when it is
     * stored. clearQappToken drops it.
     */
    private QappTokenModel mQappToken;

    @Override
    public void setNewBieDialogSuppressed(boolean suppressed) {
        this.mSuppressNewBieDialog = suppressed;
    }

    /**
     * Cached AB task mode. -1 means it has not been read yet; it is filled from AbTestManager.ex()
     * on first use.
     */
    private int mTaskMode = -1;
    /**
     * Reward ads used today. loadVipReward reads it from the stored daily-limit model, and
     * increaseRewardAdCount raises it.
     */
    private int mRewardAdUsed;
    /**
     * Reward-ad quota from VipConfig. Only loadVipReward sets a non-zero value, so it stays 0 for
     * non-VIP users. canShowRewardAd zeroes it for VIP-disabled users.
     */
    private int mRewardAdNum;

    /**
     * One-time cache of AbTestManager.ew(), filled by isNewBieTaskEnabled.
     */
    private boolean mAbCache = false;
    private boolean mAbCacheLoaded = false;

    /**
     * Countdown driven by the first hour task in the model. It is started with that task's
     * remaining time, or finished when task 7010 is already done.
     */
    private HourTaskManager mHourTaskManager = new HourTaskManager(0, 0);
    private ChargeTaskManager mChargeTaskManager = new ChargeTaskManager();

    private CoinTaskManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshState();
        mLoginShowCount = SpUtil.getInt("key_show_login_count", 0);
        // Passes this instance to TempCoinTaskManager.a only after state and counters are ready.
        TempCoinTaskManager.a(this);
    }

    /**
     * 首次调用时从本地缓存加载，之后重新请求任务数据
     */
    @MainThread
    public synchronized void refreshState() {
        // In state 1 a fresh list is requested through reportTaskStatus(0) and the status is
        // synced. In state 2 nothing happens, so later refreshAllTasks calls add no task-list
        // request of their own.
        switch (mState) {
            case 0:
                initFromStorage();
                break;
            case 1:
                reportTaskStatus(0);
                if (isCoinTaskEnabled()) {
                    QkdApi.getInstance().syncTaskStatus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, once per
     * process.
     */
    private static class InstanceHolder {
        private static final CoinTaskManager INSTANCE = new CoinTaskManager();
    }

    public static CoinTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    public void refreshTaskTab() {
        // Clears the session dialog flags and reloads the persisted show count, so the next
        // automatic check starts from stored values. It also clears the charge pre-intro flag.
        resetDialogFlags();
        mNewBieRedWalletCount = SpUtil.getInt("key_show_new_bie_red_wallet_count", 0);
        mChargeTaskManager.setPreIntroFlag(false);
        BottomTabItem taskTab = BottomTabManager.getInstance().getTaskItem();
        CoinTask newBieTask = null;
        if (mTasksModel != null) {
            newBieTask = mTasksModel.getNewBieTask();
        }
        // The badge is left unchanged when there is no model, no newbie task, no task tab, or the
        // app is in the special tools group.
        if (newBieTask != null && taskTab != null && !ProductUtil.isInSpecialToolsGroup()) {
            if (newBieTask.isDone()) {
                taskTab.setCustomAnimUrl(null);
            } else {
                taskTab.setCustomAnimUrl(ColdStartCacheManager.getInstance().getConfig().getLottieTabRedWallet());
            }
            // The pop text is empty only when the newbie task is done and the hour-task pop is not
            // showing. In every other case, including a done task with the hour pop showing, it
            // becomes 奖励.
            taskTab.setPop(newBieTask.isDone()&&!CoinTaskManager.getInstance().getHourTaskManager().isShowingPop()?"":"奖励");
        }
    }

    @Override
    public void resetDialogFlags() {
        mNewBieFinishPending = false;
        mNewBieRedWalletPending = false;
        mMainMadeUpNewBie = false;
        mHaveShownNewBie = false;
    }

    @Override
    public QappTokenModel getQappToken() {
        return mQappToken;
    }

    @Override
    public void clearQappToken() {
        mQappToken = null;
    }

    /**
     * True only between a type-83 start of 6004 or 14100 and the finishCoinTask call that consumes
     * its key.
     */
    public boolean hasStartedTask(String taskId) {
        return mStartedTaskKeys.containsKey(taskId);
    }

    public void reportTaskCoins(String taskId, String key, String param, int coinsCount) {
        // Adds the coins to the local snapshot first, which does nothing before a model exists,
        // and then reports. The two reporting variants differ only in the QkdApi call they make.
        addCoins(coinsCount);
        QkdApi.getInstance().reportCoinTask(taskId, key, param);
    }

    @Override
    public void reportTaskCoinsDelayed(String taskId, String key, String param, int coinsCount) {
        addCoins(coinsCount);
        QkdApi.getInstance().submitCoinTask(taskId, key, param);
    }

    @Override
    public void requestCoinAdd(final Activity activity, final String taskId, String pkg) {
        long time = System.currentTimeMillis();
        // Drops calls made within 2000 ms of the last accepted one. If a call is accepted at
        // 10000, a call at 11500 is dropped and one at 12000 passes. Only accepted calls move
        // mLastCoinAddTime.
        if (time - mLastCoinAddTime < 2000) {
            return;
        }
        mLastCoinAddTime = time;
        UserService.addCoin(taskId, pkg).enqueue(new Callback<CoinAddResponse>() {
            @Override
            public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                if (response == null) {
                    return;
                }
                CoinAddResponse model = response.body();
                if (model == null) {
                    return;
                }
                CoinAddModel coinAddModel = model.getData();
                // A coin dialog is shown only for a positive award. Null bodies and network
                // failures are ignored silently.
                if (coinAddModel != null && coinAddModel.getCoinAdd() > 0) {
                    new CoinDialogManager.Builder()
                            .setActivity(activity)
                            .setType(CoinDialogManager.Type.COIN)
                            .setFrom(CoinDialogManager.From.TASK_PUSH)
                            .setTaskId(taskId)
                            .setCoin(coinAddModel.getCoinAdd())
                            .setTitleText(CoinDialogUtil.getTitleText(coinAddModel.getCoinAdd()))
                            .build()
                            .show();
                } else {
                    Log.d("Extra","coin add is zero~");
                }
            }

            @Override
            public void onFailure(Call<CoinAddResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public CoinTasksModel getCoinTasks() {
        return mTasksModel;
    }

    public boolean allBubblesComplete() {
        // Returns true when there is no model or no bubble list, and an empty list also returns
        // true.
        if (mTasksModel == null || mTasksModel.getBubbles() == null) {
            return true;
        }

        for (Bubble bubble : mTasksModel.getBubbles()) {
            if (!bubble.isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ExtraCoinResponse.ExtraCoinModel getExtraCoin() {
        // Extra coins count only when AccountUtil.getInstance().isLogin() is true. Otherwise they are hidden from
        // getExtraCoin and getTotalCoins even if cached.
        if (AccountUtil.getInstance().isLogin()) {
            return mExtraCoin;
        } else {
            return null;
        }
    }

    /*
     * 返回包含额外金币以及任务金币的 总金币
     */
    @Override
    public int getTotalCoins() {
        // Example: coins 1000 and ext 200, plus extra 50 when logged in, give 1250. The extra part
        // is skipped whenever getExtraCoin() returns null, whether the user is logged out or
        // nothing is loaded yet.
        int count = 0;
        if (mTasksModel != null && mTasksModel.getMyCoin() != null) {
            count += mTasksModel.getMyCoin().getCoins() + mTasksModel.getMyCoin().getExtCoin();
        }
        if (getExtraCoin() != null) {
            count += mExtraCoin.getExtraCoin();
        }
        return count;
    }

    /*
     * 将金币转换为等额人民币
     */
    public float convertToYuan(int coinCount) {
        // Divisor is 10000 times the AB factor getCoinRate(). With getCoinRate() = 1, 25000 coins gives 2.5. A getCoinRate()
        // of 0 would yield Infinity or NaN.
        return coinCount / (10000.0F * AbTestManager.getInstance().getCoinRate());
    }

    public float getTotalYuan() {
        // Same conversion as convertToYuan, applied to getTotalCoins(). With rate 1, 1250 coins
        // give 0.125.
        return getTotalCoins() / (10000.0F * AbTestManager.getInstance().getCoinRate());
    }

    public int getBaseCoins() {
        // Base coins only, without the ext or extra parts. Returns 0 before a model is loaded.
        if (mTasksModel != null && mTasksModel.getMyCoin() != null) {
            return mTasksModel.getMyCoin().getCoins();
        } else {
            return 0;
        }
    }

    public int getExtCoins() {
        if (mTasksModel != null && mTasksModel.getMyCoin() != null) {
            return mTasksModel.getMyCoin().getExtCoin();
        } else {
            return 0;
        }
    }

    @Override
    public HourTaskManager getHourTaskManager() {
        return mHourTaskManager;
    }

    @Override
    public ChargeTaskManager getChargeTaskManager() {
        return mChargeTaskManager;
    }

    @Override
    public void addCoins(int addCount) {
        // Does nothing until a model with MyCoin exists, so awards received before the first load
        // are not added locally.
        if (mTasksModel == null) {
            return;
        }

        MyCoin myCoin = mTasksModel.getMyCoin();
        if (myCoin == null) {
            return;
        }
        // Each counter is increased by add / getCoinRate() with integer division. When getCoinRate() is 1 this
        // is a plain add; only the award is rescaled, never the stored totals. The
        // updated snapshot is then persisted.
        myCoin.setCoins(myCoin.getCoins() + addCount/AbTestManager.getInstance().getCoinRate());
        myCoin.setDailyCoins(myCoin.getDailyCoins() + addCount/AbTestManager.getInstance().getCoinRate());
        myCoin.setTotalCoins(myCoin.getTotalCoins() + addCount/AbTestManager.getInstance().getCoinRate());
        saveCoinTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Only type 91 is handled. The event must succeed and carry a QappTokenResponse with a
        // payload, otherwise the stored token is left unchanged.
        if (event.type == 91) {
            QappTokenResponse response = (QappTokenResponse) event.data;
            if (!event.success || response == null || response.getPayload() == null) {
                return;
            }
            mQappToken = response.getPayload();
            mQappToken.setTimeStamp(LocaleTimeTask.getInstance().getCurrentTime());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Type 0 restores charge tasks and requests a fresh list with report source 1. Type 1
        // clears charge tasks and reports source 2, which requests the list again. Both clear
        // mNewBieFinishPending.
        switch (event.type) {
            case 0:
                // A finish marked pending before this event re-allows the newbie dialog by
                // clearing mHaveShownNewBie.
                if (mNewBieFinishPending) {
                    mHaveShownNewBie = false;
                }
                mNewBieFinishPending = false;
                mChargeTaskManager.updateTasks();
                mChargeTaskManager.notifyChanged();
                if (isCoinTaskEnabled()) {
                    reportTaskStatus(1);
                    QkdApi.getInstance().syncTaskStatus();
                }
                break;
            case 1:
                mNewBieFinishPending = false;
                mChargeTaskManager.clear();
                mChargeTaskManager.notifyChanged();
                reportTaskStatus(2);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindAccountEvent event) {
        if (event != null) {
            // Phone binding finishes task 5011, and any other binding type finishes 5012.
            finishCoinTask(event.getBindAccountType() == BindAccountEvent.BIND_ACCOUNT_TYPE_PHONE ? "5011" : "5012");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Each case reads event.data as the response class named in its cast. Task ids of the
        // finish and claim cases arrive in event.ext.
        switch (event.type) {
            case 81:
                final String taskId = "0";
                final int code = event.code;
                String status = "0";
                boolean scene = false;
                // A failed event falls through to the report below with task id "0" and status
                // "0". A successful event whose body is not a success breaks out with no report at
                // all.
                if (event.success) {
                    PlayDurationManager.getInstance().onCoinTasksLoaded();
                    CoinTasksResponse response = (CoinTasksResponse) event.data;
                    if (!response.success()) {
                        break;
                    }
                    CoinTasksModel coinTasks = response.getData();
                    // The new model replaces the old one before loadVipReward runs, and that call
                    // still sees the earlier mState.
                    mTasksModel = coinTasks;
                    loadVipReward();
                    loadCompensateFromRobbery();
                    saveCoinTasks();
                    if (mFirstLoad == null) {
                        mFirstLoad = new AtomicBoolean(true);
                    }
                    if (mFirstLoad.get()) {
                        mFirstLoad.set(false);
                        CoinTabGuideManager.getInstance().showGuide();
                    }
                    // From here on refreshState does nothing, and loadVipReward returns early.
                    mState = 2;
                    //接口回来，再启动倒计时
                    if (HourTaskManager.hasHourTask(mTasksModel)){
                        // Only the first hour task is used. Its remaining time is scaled by 1000,
                        // so 90 starts the countdown at 90000 with a step of 1000.
                        HourTask hourTask = mTasksModel.getHourTasks().get(0);
                        if ("7010".equals(String.valueOf(hourTask.getTaskId())) && hourTask.isFinished()){
                            mHourTaskManager.finish();
                        }else {
                            mHourTaskManager.start(hourTask.getRemainTime() * 1000, 1000);
                        }
                    }
                    mChargeTaskManager.updateTasks();
                    // On Android 6.0 and above, the newbie and login dialogs are tried only once
                    // the key_is_check_permission flag is set. Older versions always try them.
                    // scene records which case happened, for the report.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (SpUtil.getFlag("key_is_check_permission")) {
                            scene = true;
                            showNewBieDialogIfNeeded();
                            showLoginDialogIfNeeded(true);
                        } else {
                            scene = false;
                        }
                    } else {
                        scene = true;
                        showNewBieDialogIfNeeded();
                        showLoginDialogIfNeeded(true);
                    }
                    PlayDurationManager.getInstance().setBubbles(coinTasks.getBubbles());
                    // The load report uses the task whose id is CoinTaskUtil.c. When that task is
                    // absent it reports id "0" with status 0.
                    CoinTask checkInTask = getTaskById(CoinTaskUtil.c);
                    String finalTaskId = checkInTask != null ? checkInTask.getTaskId() : taskId;
                    int finalStatus = checkInTask != null ? checkInTask.getStatus() : 0;
                    boolean finalScene = scene;
                    // The report is posted through HandleActionManager, not made inline, and the
                    // runnable reads the final copies taken above.
                    HandleActionManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ReportUtil.reportCoinTaskLoad(ReportInfo.newInstance()
                                    .setAction(String.valueOf(2))
                                    .setResult(String.valueOf(code))
                                    .setCode(finalTaskId)
                                    .setStatus(String.valueOf(finalStatus))
                                    .setScene(finalScene ? "1" : "0"));
                        }
                    });
                    // Task 12003 is auto-finished only when AccountUtil.getInstance().isLogin() holds, both
                    // LocationUtil checks pass, the network check passes, and the task is still in
                    // its normal state.
                    if (!AccountUtil.getInstance().isLogin() || !LocationUtil.a() || !LocationUtil.b() ||
                            !NetworkUtil.f(ContextUtil.getContext())) {
                        break;
                    }
                    CoinTask locationTask = getTaskById("12003");
                    // Task 12003 is finished only while it is in the normal state. In any other
                    // state nothing is sent.
                    if (locationTask != null && locationTask.isNormal()) {
                        finishCoinTask(locationTask.getTaskId());
                    }
                    break;
                }
                HandleActionManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ReportUtil.reportCoinTaskLoad(ReportInfo.newInstance()
                                .setAction(String.valueOf(2))
                                .setResult(String.valueOf(code))
                                .setCode(taskId)
                                .setStatus(String.valueOf(status))
                                .setScene(status));
                    }
                });
                break;
            // Type 83 carries a started task. Ids 6004 and 14100 keep their key for a later
            // finishCoinTask, 6011 is left started, and every other id is finished at once with
            // the returned key.
            case 83:
                if (event.success) {
                    StartCoinTaskResponse response = ((StartCoinTaskResponse) event.data);
                    if ("6004".equals(response.getData().getTaskId()) || "14100".equals(response.getData().getTaskId())) {
                        mStartedTaskKeys.put(response.getData().getTaskId(), response.getData().getKey());
                        break;
                    }
                    if ("6011".equals(response.getData().getTaskId())) {
                        break;
                    }
                    QkdApi.getInstance().finishCoinTaskWithKey(response.getData().getTaskId(), response.getData().getKey());
                }
                break;
            // Type 85 is a successful claim for the id in event.ext. Coins are added locally, the
            // task status is patched, and a fresh list is requested with source 3.
            case 85:
                if (event.success) {
                    CoinAddResponse response = ((CoinAddResponse) event.data);
                    addCoins(response.getData().getCoinAdd());
                    String id = (String) event.ext;
                    CoinTask task = getTaskById(id);
                    if (task != null) {
                        // Subtype 3 goes back to status 1 while progress is below total (for
                        // example 2 of 5). Once progress reaches total it moves to status 4 with
                        // the 明日再来 button. Other subtypes go straight to 4.
                        if (task.getSubType() == 3) {
                            if (task.getProgress() < task.getTotalProgress()) {
                                task.setStatus(1);
                            } else {
                                task.setStatus(4);
                                task.setButton("明日再来");
                            }
                        } else {
                            task.setStatus(4);
                            task.setButton("明日再来");
                        }
                    }

                    if (DEBUG) {
                        DLog.debug(TAG, "3== CoinTaskManager GET_COIN_TASK_COIN taskId:" + id + " status:" + task.getStatus());
                    }
                    reportTaskStatus(3);
                    // Claiming the task whose id is CoinTaskUtil.c also stores today's date under
                    // the check-in key.
                    if (CoinTaskUtil.c.equals(id)) {
                        SpUtil.putString(AccountSPKey.checkInDateKey(), DateAndTimeUtils.formatDate(Calendar.getInstance()));
                    }
                }
                break;
            // Type 84 is a finished task for the id in event.ext. The local copy is patched, and
            // coins may be claimed at once.
            case 84:
                if (event.success) {
                    String id = (String) event.ext;
                    CoinTask task = getTaskById(id);
                    if (task == null) {
                        return;
                    }
                    boolean getCoin = false;
                    // Subtype 3 becomes claimable (status 2) and is claimed now when
                    // isAutoGetCoin, but id 8002 is left unchanged here. Subtype 4 adds one to
                    // progress and becomes claimable only when progress equals total exactly, so 2
                    // of 3 becomes 3 of 3 and flips. Other subtypes become claimable directly.
                    switch (task.getSubType()) {
                        case 3:
                            if (TextUtils.equals(id, "8002")) {
                                break;
                            }
                            task.setStatus(2);
                            task.setButton("领取奖励");
                            if (task.isAutoGetCoin()) {
                                claimCoinTask(id);
                                getCoin = true;
                            }
                            break;
                        case 4:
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

                    // getCoin limits these three paths to at most one claim, tried in order:
                    // auto-claim, the CoinTaskUtil.c id, then CoinTaskUtil.a(task).
                    if (!getCoin && CoinTaskUtil.c.equals(id)) {
                        claimCoinTask(id);
                        getCoin = true;
                    }
                    if (!getCoin && CoinTaskUtil.a(task)) {
                        claimCoinTask(id);
                    }

                    if (DEBUG) {
                        DLog.debug(TAG, "1== CoinTaskManager FINISH_COIN_TASK taskId:" + id + " status:" + task.getStatus());
                    }
                    DLog.debug("CoinDialogGuideManager", String.format("22== FINISH_COIN_TASK mIsNewBieVideoFinishTask = %s, taskId = %s", TimerVideoTaskManager.getInstance().a, id));
                    // The flag guards both ids. The claim here is sent even when one was already sent above.
                    if (TimerVideoTaskManager.getInstance().a && (TextUtils.equals(id, "5002") ||
                            TextUtils.equals(id, "5003") && AbTestManager.getInstance().isNewBieVideoTaskEnable())) {
                        Activity activity = ActivityTaskManager.getResumedActivity();
                        claimCoinTask(id);
                        DLog.debug("CoinDialogGuideManager", String.format("newBieVideoTask finish task，getCoin and showDialog。 taskId = %s", id) + ", activity = " + activity);
                        // The claim is sent even without a live resumed activity, but the coin
                        // dialog needs one to be shown.
                        if (activity != null && !activity.isFinishing()) {
                            new CoinDialogManager.Builder()
                                    .setActivity(activity)
                                    .setType(CoinDialogManager.Type.COIN)
                                    .setFrom(TextUtils.equals(id, "5002") ?
                                            CoinDialogManager.From.TASK_VIDEO : CoinDialogManager.From.TASK_SMALL_VIDEO)
                                    .setTaskId(task.getTaskId())
                                    .setCoin(task.getCoin())
                                    .setTitleText(CoinDialogUtil.getTitleText(task.getCoin()))
                                    .build()
                                    .show();
                        }

                    }
                    // Posted for each successful finish whose task was found, whichever claim path
                    // ran.
                    EventBus.getDefault().post(FinishTaskEvent.newInstance(task.getTaskId()));
                }
                // Runs after every type-84 event, failed ones included, except when the task
                // lookup returned above.
                TimerVideoTaskManager.getInstance().a = false;
                break;
            // A successful type 141 only requests a fresh list with source 7.
            case 141:
                if (event.success) {
                    reportTaskStatus(7);
                }
                break;
            // The extra-coin block is replaced and persisted only when both the event and the
            // response body succeed.
            case 110:
                if (event.success) {
                    ExtraCoinResponse response = (ExtraCoinResponse) event.data;
                    if (response.success()) {
                        mExtraCoin = response.getData();
                        saveExtraCoin();

                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        // Re-reads the AB switch with refresh true before refreshing, so the gate reflects the
        // current config.
        initAbSwitch(true);
        refreshAllTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        switch (event.type) {
            // Type 7 requests the task list directly. It skips both the enable gate and the load
            // report that reportTaskStatus adds.
            case 7:
                QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasUsagePermission(), AccountUtil.getInstance().isLogin());
                break;
        }
    }

    private void refreshAllTasks() {
        // The whole method is gated. refreshState here only requests while mState is 1, but the
        // returning-user, share, charge and clean refreshes run on every call.
        if (isCoinTaskEnabled()) {
            refreshState();
            fetchBackUserTask();
            fetchShareConfig();
            mChargeTaskManager.requestTasks();
            mChargeTaskManager.notifyChanged();
            CleanTaskManager.getInstance().refresh();
        }
    }

    private void showNewBieDialogIfNeeded() {
        // A pending red wallet is consumed even when the task tab is not selected, and then no
        // check runs. With the tab selected, any queued check is cancelled, and a new one runs
        // after 200 ms as a tab click, unless NewBieRedWalletDialog.sIsShow. In the special tools
        // group the pending flag stays set and the normal automatic check runs.
        if (mNewBieRedWalletPending && !ProductUtil.isInSpecialToolsGroup()){
            mNewBieRedWalletPending = false;
            BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
            if (taskItem != null && taskItem.isItemSelected() ){
                if (mHandler == null){
                    mHandler = new Handler();
                }
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NewBieRedWalletDialog.sIsShow){
                            checkNeedShowNewBieDialog(mTasksModel, true, false);
                        }
                    }
                },200);
            }
        }else {
            checkNeedShowNewBieDialog(mTasksModel, false, false);
        }
    }

    private void showLoginDialogIfNeeded(boolean showLimit) {
        // The dialog needs the AB switch on, no stored key_has_login flag, a loaded model without
        // the CoinTaskUtil.c task, and SplashAdObservable.c() false.
        if (!AbTestManager.getInstance().getLoginDialogConfig().getIsEnable() || SpUtil.getBoolean("key_has_login", false)) {
            return;
        }

        if (mTasksModel == null || getTaskById(CoinTaskUtil.c) != null) {
            return;
        }

        if (SplashAdObservable.getInstance().c()) {
            return;
        }

        // With limit 3, counts 0 through 3 each pass the > check, so there are four shows in total
        // across launches. While mLoginDialogShown is set, at most one of them happens per
        // process.
        if (showLimit && mLoginShowCount > AbTestManager.getInstance().getLoginDialogConfig().getShowLimit()) {
            return;
        }

        if (mLoginDialogShown && showLimit) {
            return;
        }

        showLoginDialog();

        if (showLimit) {
            // Persisted right after showing, so the limit holds across restarts.
            SpUtil.putInt("key_show_login_count", ++mLoginShowCount);
        }

        mLoginDialogShown = true;
    }

    private void showLoginDialog() {
        Bundle args = new Bundle();
        // The from value "92" marks this login entry, unlike the "93", "57" and "87" entries used
        // elsewhere in this class.
        args.putString("from", "92");
        args.putString("extra_login_dialog_fragment_title",
                AbTestManager.getInstance().getLoginDialogConfig().getLoginTitle());
        ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(args);
    }

    @Override
    public CoinTask getNewBieTask() {
        return mTasksModel == null ? null : mTasksModel.getNewBieTask();
    }

    @Override
    public CoinTask getWithdrawTask() {
        return mTasksModel == null ? null : mTasksModel.getWithdrawTask();
    }

    @Override
    public void showNewBieDialogIntro() {
        if (DEBUG) {
            DLog.debug(TAG, "introNewBieDialog click");
        }
        // A forced check skips both the show limit and mHaveShownNewBie. It reports check source
        // "1" and wallet source "3".
        checkNeedShowNewBieDialog(mTasksModel, false, true);
    }

    @Override
    public void makeUpNewBieDialog() {
        if (DEBUG) {
            DLog.debug(TAG, "makeUpNewBieDialog mIsMainHadMakUpNewBieDialog:" + mMainMadeUpNewBie);
        }
        // Runs only while no dialog has been made up yet. Clearing mNewBieFlag makes a resulting
        // dialog report as an automatic show, not as source "2".
        if (!mMainMadeUpNewBie) {
            mNewBieFlag = false;
            checkNeedShowNewBieDialog(mTasksModel, false, false);
        }
    }

    @Override
    public void setNewBieRedWalletPending() {
        // Ignored while a newbie dialog is showing, so no re-show is queued on top of it.
        if (!NewBieRedWalletDialog.sIsShow){
            mNewBieRedWalletPending = true;
            mNewBieFlag  = false;
        }
    }


    /**
     * 检测是否需要弹出新手弹窗
     *
     * @param isTaskTabClick 是否是点击任务，点击任务的时候需要进行弹窗
     * @param forceShow      是否强制弹窗
     */
    @Override
    public void checkNeedShowNewBieDialog(CoinTasksModel tasksModel, boolean isTaskTabClick, boolean forceShow) {
        // Check source is "2" for a tab click, "1" when forced and "0" when automatic. Report
        // actions 0, 1 and 2 below mark how far the check got.
        final String finalFlag = isTaskTabClick ? "2" : (forceShow ? "1" : "0");
        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance()
                .setFrom(finalFlag)
                .setAction("0"));
        boolean isSplashAdShow = SplashAdObservable.getInstance().c();
        if (DEBUG) {
            DLog.debug(TAG, "checkNeedShowNewBieDialog check isTaskTabClick:" + isTaskTabClick +
                    " mIsMainHadMakUpNewBieDialog:" + mMainMadeUpNewBie + " mIsHaveShowNewBieDialog:" + mHaveShownNewBie
                    + " mShowNewBieRedWalletCount:" + mNewBieRedWalletCount + " AbCount:" + AbTestManager.getInstance().getNewBieDialogLimit()
                    + " isSplashAdShow:" + isSplashAdShow + " isLoginIntro:" + forceShow + " guest:"
                    + AbTestManager.getInstance().isGuestMode());
        }
        if (isSplashAdShow) {
            return;
        }
        final boolean isLoginIntro = forceShow;
        // When a charge intro is shown now, or is already showing, it takes the slot and no newbie
        // dialog is tried.
        if (checkGuestChargeDialog()) { //如果找到了游客模式的弹窗，直接return
            return;
        }

        CoinTask coinTask = null;
        if (tasksModel != null) {
            coinTask = tasksModel.getNewBieTask();
        }
        if (coinTask == null) {
            return;
        }

        BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
        if (coinTask.isDone()) { //已经完成，直接null处理小红点
            if (taskItem != null && !ProductUtil.isInSpecialToolsGroup()) {
                taskItem.setCustomAnimUrl(null);
                // The pop is cleared only while the hour-task pop is not showing, so that pop text
                // is kept.
                if (!CoinTaskManager.getInstance().getHourTaskManager().isShowingPop()){
                    taskItem.setPop("");
                }
            }
            return;
        }
        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance()
                .setFrom(finalFlag)
                .setAction("1"));
        TaskAbModel taskAbModel = coinTask.getTaskAbModel();
        if (taskItem != null && !ProductUtil.isInSpecialToolsGroup() ) {
            taskItem.setCustomAnimUrl(ColdStartCacheManager.getInstance().getConfig().getLottieTabRedWallet());
            //无论点击与否都显示奖励的小红点
            taskItem.setPop("奖励");
        }
        //新手任务的slogan和taskId都不应该为空
        if (TextUtils.isEmpty(coinTask.getSlogan()) || TextUtils.isEmpty(coinTask.getTaskId())) {
            return;
        }
        // The show limit comes from getRegisteredNewBieDialogLimit() when AccountUtil.getInstance().isRegistered() holds, otherwise from getNewBieDialogLimit(). Tab
        // clicks and forced shows bypass both the limit and mHaveShownNewBie.
        int showRedWalletCount = AccountUtil.getInstance().isRegistered()?
                AbTestManager.getInstance().getRegisteredNewBieDialogLimit() : AbTestManager.getInstance().getNewBieDialogLimit();
        // Example: with limit 2 and two closed automatic shows, further automatic checks stop
        // here, but a tab click still shows the dialog.
        if (!isTaskTabClick && !forceShow && (mHaveShownNewBie || (mNewBieRedWalletCount >= showRedWalletCount))) { //点击任务tab或强制弹窗时不受次数限制
            return;
        }
        // Uses the top activity, not the resumed one, and gives up when none is tracked.
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.getClass() == null){
            return;
        }
        // Dialogs are shown only over MainActivity, and not at all when isNewBieDialogDisabled() is true.
        if (activity instanceof MainActivity) {
            if (DEBUG) {
                DLog.debug(TAG, "checkNeedShowNewBieDialog show slogan:" + coinTask.getSlogan() + " status:" + coinTask.getStatus());
            }
            if (AbTestManager.getInstance().isNewBieDialogDisabled()) {
                return;
            }
            ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance()
                    .setFrom(finalFlag)
                    .setAction("2"));
            // In the login-newbie branch the flags are set only when the login page is actually
            // opened. Otherwise nothing is shown, and a later automatic check may try again.
            if(taskAbModel != null && taskAbModel.getIsUseLoginNewBie()){
                // When the task uses login-newbie, the login page opens with from "93" unless isNewBieRefreshEnable()
                // is on, style 1 is set, the dialog is not suppressed, and either Variables.d or
                // Variables.e passes checkNullForString.
                if(!AbTestManager.getInstance().isNewBieRefreshEnable()||
                        !(taskAbModel.getNewBieRefreshStyle()==1 && !mSuppressNewBieDialog
                          && (ReferenceUtils.checkNullForString(Variables.launchUri)
                              ||ReferenceUtils.checkNullForString(Variables.launchExtra)))){
                    Bundle args = new Bundle();
                    args.putString("from", "93");
                    ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(args);
                    mMainMadeUpNewBie = true;
                    mHaveShownNewBie = true;
                    mNewBieFlag = false;
                }
            }else {
                // Wallet source priority: "2" after a pending finish, then "3" when forced, "1"
                // for a tab click, and "0" for an automatic show.
                boolean isNewBieTaskSuc = mNewBieFlag;
                final String walletFrom = isNewBieTaskSuc ? "2" : (isLoginIntro ? "3" : (isTaskTabClick ? "1" : "0"));
                AbWithdrawModel withdrawModel = coinTask != null ? coinTask.getAbWithdrawModel():null;
                // status holds the withdraw model's destination page, or "0" when there is no
                // model.
                final String status = withdrawModel != null ? String.valueOf(withdrawModel.getDialogSureDestPage()) : "0";
                ReportUtil.reportNewBieRedWallet(ReportInfo.newInstance()
                        .setFrom(walletFrom)
                        .setPage("0")
                        .setAction("0")
                        .setStatus(status));
                final CoinTask finalCoinTask = coinTask;
                NewBieRedWalletDialog newBieRedWalletDialog = new NewBieRedWalletDialog(activity, coinTask, walletFrom);
                newBieRedWalletDialog.setConfirmListener(new NewBieRedWalletDialog.OnItemClickListener() {
                    @Override
                    public void closeClick() {
                        // Only automatic shows count against the limit, and the counter grows when
                        // the dialog is closed, not when it is shown.
                        if (!isTaskTabClick && !isLoginIntro && !isNewBieTaskSuc) {
                            SpUtil.putInt("key_show_new_bie_red_wallet_count", ++mNewBieRedWalletCount);
                        }
                        NewBieRedWalletManager.getInstance().e();
                    }

                    @Override
                    public void loginClick() {
                        Bundle args = new Bundle();
                        args.putString("from", "57");
                        // Opens login with from "57" and passes the task's login slogan as the
                        // red-packet amount extra.
                        args.putString("extra_login_red_packet_amount",finalCoinTask.getSloganLogin());
                        args.putString("extra_login_dialog_fragment_title",
                                ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleDefault());
                        ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(args);
                    }
                });
                DialogManager.showDialog(activity, newBieRedWalletDialog);
                // Set right after showing, so later automatic checks this session stop at
                // mHaveShownNewBie.
                mMainMadeUpNewBie = true;
                mHaveShownNewBie = true;
                mNewBieFlag = false;
            }
        }
    }


    /**
     * 弹出未完成的新手任务弹窗
     *
     * @param activity Activity
     */
    @Override
    public void showUnfinishedNewBieDialog(Activity activity) {
        // Opens with source "4" and no-op listeners. No limit, counter or flag is consulted or
        // changed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CoinTask coinTask = getNewBieTask();
        if (coinTask == null || coinTask.isDone() || TextUtils.isEmpty(coinTask.getSlogan()) || TextUtils.isEmpty(coinTask.getTaskId())) {
            return;
        }
        NewBieRedWalletDialog newBieRedWalletDialog = new NewBieRedWalletDialog(activity, coinTask, "4");
        newBieRedWalletDialog.setConfirmListener(new NewBieRedWalletDialog.OnItemClickListener() {
            @Override
            public void closeClick() {

            }

            @Override
            public void loginClick() {
            }
        });
        DialogManager.showDialog(activity, newBieRedWalletDialog);
    }

    private boolean checkGuestChargeDialog() {
        // Each failed gate returns sIsShowing, so an intro already on screen still blocks the
        // newbie dialog. Gates in order, reported as actions 0 to 3: the AB intro switch plus the
        // guest flag (default true), a charge task, hasPreIntroFlag(), and a user neither logged
        // in nor registered. A top activity not named ChargeTaskActivity is also required, and
        // action 4 marks the show.
        if (!(AbTestManager.getInstance().isChargeIntroEnable() && SpUtil.getBoolean("key_is_guest_model_enable", true))) {
            return CoinChargePreIntroDialog.sIsShowing;
        }
        ReportUtil.reportChargeIntro(ReportInfo.newInstance()
                .setAction("0"));
        if (mChargeTaskManager == null || !mChargeTaskManager.hasChargeTask()) {
            return CoinChargePreIntroDialog.sIsShowing;
        }
        ReportUtil.reportChargeIntro(ReportInfo.newInstance()
                .setAction("1"));
        if (!mChargeTaskManager.hasPreIntroFlag()) {
            return CoinChargePreIntroDialog.sIsShowing;
        }
        ReportUtil.reportChargeIntro(ReportInfo.newInstance()
                .setAction("2"));
        if (AccountUtil.getInstance().isLogin() || AccountUtil.getInstance().isRegistered()) {
            return CoinChargePreIntroDialog.sIsShowing;
        }
        ReportUtil.reportChargeIntro(ReportInfo.newInstance()
                .setAction("3"));
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.getClass() == null || TextUtils.equals(activity.getClass().getSimpleName(), "ChargeTaskActivity")) {
            return CoinChargePreIntroDialog.sIsShowing;
        }
        DialogManager.showDialog(activity, new CoinChargePreIntroDialog(activity));
        mChargeTaskManager.setPreIntroFlag(true);
        // This class never sets sIsShowing back to false, so later checks keep returning true
        // while it holds.
        CoinChargePreIntroDialog.sIsShowing = true;
        ReportUtil.reportChargeIntro(ReportInfo.newInstance()
                .setAction("4"));
        return true;
    }

    @Override
    public boolean isTaskRewardPending() {
        return mTaskRewardPending;
    }

    @Override
    public void setTaskRewardPending(boolean pending) {
        mTaskRewardPending = pending;
    }

    @MainThread
    private void initFromStorage() {
        // mState moves to 1 before the flag check. Without the key_cold_start_model flag the AB
        // switch is not read here, so nothing is requested until onColdStartEvent reads it and
        // refreshes.
        mState = 1;
        if (!SpUtil.getFlag("key_cold_start_model")) {
            return;
        }

        initAbSwitch(false);
        // Three async reads fill the model, the extra coins and the compensation. The hour
        // countdown and the charge update run in a Handler post once the cached model is set.
        SpUtil.getObjectAsync(AccountSPKey.coinTasksKey(), CoinTasksModel.class, true, coinTasksModel -> {
            mTasksModel = coinTasksModel;
            new Handler().post(() -> {
                HourTask hourTask = HourTaskManager.getHourTask(CoinTaskManager.getInstance().getCoinTasks());
                if (hourTask != null) {
                    if ("7010".equals(String.valueOf(hourTask.getTaskId())) && hourTask.isFinished()) {
                        mHourTaskManager.finish();
                    } else {
                        mHourTaskManager.start(hourTask.getRemainTime() * 1000, 1000);
                    }
                }
                // Charge tasks are updated from the cache only when hasPreIntroFlag() is true.
                if (mChargeTaskManager.hasPreIntroFlag()) {
                    mChargeTaskManager.updateTasks();
                }
            });
        });
        SpUtil.getObjectAsync(AccountSPKey.extraCoinKey(), ExtraCoinResponse.ExtraCoinModel.class, true, model -> mExtraCoin = model);
        SpUtil.getObjectAsync("key_app_coin_compensate", CoinCompensate.class, true, coinCompensate -> mCompensate = coinCompensate);
    }

    @Override
    public void onTaskCoinDelta(int from) {
        // Requests a fresh list with the caller's source code and reloads the share task, both
        // only while the switch is on.
        if (isCoinTaskEnabled()) {
            reportTaskStatus(from);
            fetchShareConfig();
        }
    }

    private void reportTaskStatus(int from) {
        // Report sources used in this class are 0 from refreshState, 1 and 2 from the login
        // events, 3 after a claim, and 7 after type 141. Extra coins are requested only for a
        // logged-in user, the same gate getExtraCoin applies.
        if (isCoinTaskEnabled()) {
            QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasUsagePermission(), AccountUtil.getInstance().isLogin());
            ReportUtil.reportCoinTaskLoad(ReportInfo.newInstance()
                    .setAction(String.valueOf(1))
                    .setFrom(String.valueOf(from)));
            if (AccountUtil.getInstance().isLogin()) {
                QkdApi.getInstance().getExtraCoin();
            }
        }
    }

    /**
     * Shares the instance lock with refreshState and saveExtraCoin. Only non-null values are
     * written.
     */
    private synchronized void saveCoinTasks() {
        if (mTasksModel != null) {
            SpUtil.putObject(AccountSPKey.coinTasksKey(), mTasksModel);
        }
    }

    private synchronized void saveExtraCoin() {
        if (mExtraCoin != null) {
            SpUtil.putObject(AccountSPKey.extraCoinKey(), mExtraCoin);
        }
    }

    @Override
    public CoinTask getTaskById(String taskId) {
        return CoinTaskUtil.a(taskId, mTasksModel);
    }

    public CoinTask getTaskByIdWithFallback(String taskId) {
        // Same as getTaskById, but also passes mShareTask to CoinTaskUtil.a.
        return CoinTaskUtil.a(taskId, mTasksModel, mShareTask);
    }

    public CoinTask getTaskByIdAlt(String taskId) {
        return CoinTaskUtil.b(taskId, mTasksModel);
    }

    @Override
    public CoinTask getFirstAvailableTask() {
        // Green-hand tasks are scanned before daily tasks. The first task for which CoinTaskUtil.a
        // holds is returned, or null when none does.
        if (mTasksModel == null) {
            return null;
        }

        if (mTasksModel.getGreenHandTasks() != null) {
            for (CoinTask coinTask: mTasksModel.getGreenHandTasks()) {
                if (CoinTaskUtil.a(coinTask)) {
                    return coinTask;
                }
            }
        }

        if (mTasksModel.getDailyTasks() != null) {
            for (CoinTask coinTask: mTasksModel.getDailyTasks()) {
                if (CoinTaskUtil.a(coinTask)) {
                    return coinTask;
                }
            }
        }
        return null;
    }

    public boolean hasRewardTasks() {
        // Six ids go through the lookup that includes mShareTask, and three through
        // CoinTaskUtil.b. Any single hit returns true.
        return getTaskByIdWithFallback("9020") != null || getTaskByIdWithFallback("9021") != null
                || getTaskByIdWithFallback("9022") != null
                || getTaskByIdWithFallback("9023") != null || getTaskByIdWithFallback("9024") != null
                || getTaskByIdWithFallback("9027") != null
                || getTaskByIdAlt("9031") != null
                || getTaskByIdAlt("9032") != null || getTaskByIdAlt("9034") != null;
    }

    @Override
    public void markNewBieFinishPending(boolean newBieFlag) {
        // Read by the next type-0 login event and by the wallet source of the next newbie dialog.
        mNewBieFinishPending = true;
        mNewBieFlag = newBieFlag;
    }

    public CoinCompensate getCoinCompensate() {
        return mCompensate;
    }

    public void markCompensateShown() {
        // Persists only on the first change to shown; repeated calls write nothing.
        if (mCompensate != null && !mCompensate.isShow()) {
            mCompensate.setShow(true);
            SpUtil.putObject("key_app_coin_compensate", mCompensate);
        }
    }

    private void loadCompensateFromRobbery() {
        // A compensation in the server list replaces the cached one and is written back. Without
        // one, the cached value stays.
        if (mTasksModel == null || mTasksModel.getCoinRobbery() == null) {
            return;
        }

        if (mTasksModel.getCoinRobbery().getCompensate() == null) {
            return;
        }
        mCompensate = mTasksModel.getCoinRobbery().getCompensate();
        SpUtil.putObject("key_app_coin_compensate", mCompensate);
    }

    private void loadVipReward() {
        // Skipped once mState is 2, so the quota and the used count come from the first successful
        // list of the process.
        if (mState == 2) {
            return;
        }
        if (mTasksModel == null) {
            return;
        }

        VipConfig vipConfig = mTasksModel.getVip();
        if (vipConfig == null || !vipConfig.isVip()) {
            return;
        }

        DailyLimitModel dailyLimitModel = DailyLimitModel.getModelFromSp("key_piv_reward_ad_count");
        mRewardAdUsed = dailyLimitModel.getDailyCurrentUsedAmount();
        mRewardAdNum = vipConfig.getRewardAdNum();
    }

    @Override
    public boolean isVip() {
        // isVip, isVipDisabled and isGetCoinImmediately each read VipConfig and default to false
        // when there is no model or no config.
        boolean isVip = false;
        if (mTasksModel != null) {
            VipConfig vipConfig = mTasksModel.getVip();
            if (vipConfig != null) {
                isVip = vipConfig.isVip();
            }
        }
        return isVip;
    }

    public boolean isVipDisabled() {
        boolean isVipDisabled = false;
        if (mTasksModel != null) {
            VipConfig vipConfig = mTasksModel.getVip();
            if (vipConfig != null) {
                isVipDisabled = vipConfig.isVipDisabled();
            }
        }
        return isVipDisabled;
    }

    @Override
    public boolean isGetCoinImmediately() {
        boolean isGetCoinImmediately = false;
        if (mTasksModel != null) {
            VipConfig vipConfig = mTasksModel.getVip();
            if (vipConfig != null) {
                isGetCoinImmediately = vipConfig.isGetCoinImmediately();
            }
        }
        return isGetCoinImmediately;
    }

    @Override
    public boolean canShowRewardAd() {
        // When isRewardAdUnlimited() is on, ads are always allowed. VIP-disabled users also have their quota
        // zeroed.
        if (AbTestManager.getInstance().isRewardAdUnlimited()) {
            return true;
        }
        if (isVipDisabled()) {
            mRewardAdNum = 0;
            return false;
        }

        if (mRewardAdNum <= 0) {
            return false;
        }

        // Returns true while the used count is below the quota. For example, with quota 3
        // it is true at 2 used and false at 3.
        return mRewardAdNum > mRewardAdUsed;
    }

    @Override
    public void increaseRewardAdCount() {
        // No-op once used reaches the quota. With quota 3 and 2 used, a call writes 3 and the next
        // call writes nothing. The stored model is re-read and saved with the new in-memory count.
        if (mRewardAdNum <= mRewardAdUsed) {
            return;
        }

        DailyLimitModel dailyLimitModel = DailyLimitModel.getModelFromSp("key_piv_reward_ad_count");
        dailyLimitModel.setDailyCurrentUsedAmount(++mRewardAdUsed);
        dailyLimitModel.saveModelToSp("key_piv_reward_ad_count");
    }

    private void fetchShareConfig() {
        // Only a full success replaces mShareTask. Failures and empty bodies keep the previous
        // value.
        UserService.getCoinTasks("daily_share").enqueue(new Callback<CoinTasksResponse>() {
            @Override
            public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                CoinTasksResponse coinTasksResponse = response.body();
                if (coinTasksResponse == null) {
                    DLog.debug(TAG, "getShareConfig failed, response is null");
                    return;
                }
                CoinTasksModel tasksModel = coinTasksResponse.getData();
                if (tasksModel == null) {
                    DLog.debug(TAG, "getShareConfig failed, tasksModel is null");
                    return;
                }
                CoinTask shareTask = tasksModel.getShareTask();
                if (shareTask == null) {
                    DLog.debug(TAG, "getShareConfig failed, shareTask is null");
                    return;
                }
                DLog.debug(TAG, "getShareConfig success, finishTask, getTaskId = " + shareTask.getTaskId());
                mShareTask = shareTask;
            }

            @Override
            public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
                DLog.debug(TAG, "getShareConfig failed~~");
            }
        });
    }

    private void fetchBackUserTask() {
        if (mBackUserRequesting) {
            return;
        }

        mBackUserRequesting = true;
        // An unfinished returning-user task shows its dialog on every refreshAllTasks whose
        // request is not blocked by one already in flight.
        UserService.getCoinTasks("backuser").enqueue(new Callback<CoinTasksResponse>() {
            @Override
            public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                mBackUserRequesting = false;
                CoinTasksResponse coinTasksResponse = response.body();
                if (coinTasksResponse == null) {
                    DLog.debug(TAG, "getBackUserTask failed, response is null");
                    return;
                }
                CoinTasksModel tasksModel = coinTasksResponse.getData();
                if (tasksModel == null) {
                    DLog.debug(TAG, "getBackUserTask failed, tasksModel is null");
                    return;
                }
                CoinTask coinTask = tasksModel.getBackUserTask();
                if (coinTask == null) {
                    DLog.debug(TAG, "getBackUserTask failed, backUserTask is null");
                    return;
                }
                DLog.debug(TAG, "getBackUserTask success, finishTask, getTaskId = " + coinTask.getTaskId());
                if (!coinTask.isDone()) {
                    showBackUserDialog(coinTask);
                }
            }

            @Override
            public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
                DLog.debug(TAG, "getBackUserTask failed, network error");
                mBackUserRequesting = false;
            }
        });
    }

    public void showBackUserDialog (CoinTask coinTask){
        if (coinTask == null) {
            return;
        }
        // Shown over the top activity of any class, unlike the newbie dialog, which needs
        // MainActivity. Login from here uses from "87".
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.getClass() == null){
            return;
        }
        BackUserRedWalletDialog newBieRedWalletDialog = new BackUserRedWalletDialog(activity, coinTask);
        newBieRedWalletDialog.setConfirmListener(new BackUserRedWalletDialog.OnItemClickListener() {
            @Override
            public void closeClick() {

            }

            @Override
            public void loginClick() {
                Bundle args = new Bundle();
                args.putString("from", "87");
                args.putString("extra_login_dialog_fragment_title",
                        ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleDefault());
                ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(args);
            }
        });
        DialogManager.showDialog(activity, newBieRedWalletDialog);
    }

    @Override
    public void resetNewBieCounter() {
        // Re-arms the one-time coin-tab guide and clears the session dialog flags. The persisted
        // red-wallet count is left as it is.
        if (mFirstLoad != null) {
            mFirstLoad.set(true);
        }
        resetDialogFlags();
    }

    @Override
    public void initAbSwitch(boolean refresh) {
        // With refresh true the switch is always re-read. With false it is read only the first
        // time, so the cached value lasts until a cold-start event.
        if (refresh || !sInitialized) {
            sInitialized = true;
            sAbEnabled = AbTestManager.getInstance().isCoinTaskEnable();
        }
    }

    @Override
    public boolean isCoinTaskEnabled() {
        return sInitialized && sAbEnabled;
    }

    public boolean isNewBieTaskEnabled() {
        // Read once per process, so later AB changes are not seen here.
        if (!mAbCacheLoaded) {
            mAbCache = AbTestManager.getInstance().ew();
            mAbCacheLoaded = true;
        }
        return mAbCache;
    }

    public boolean isTaskModeOne() {
        // If ex() itself returns -1, it is queried again on every call. Mode 2 satisfies both
        // isTaskModeOne and isTaskModeTwo.
        if (mTaskMode == -1) {
            mTaskMode = AbTestManager.getInstance().ex();
        }
        return mTaskMode == 1 || mTaskMode == 2;
    }

    public boolean isTaskModeTwo() {
        if (mTaskMode == -1) {
            mTaskMode = AbTestManager.getInstance().ex();
        }
        return mTaskMode == 2;
    }

    @Override
    public boolean isTodayCheckedIn() {
        // False until a model with check-in data has been loaded.
        return mTasksModel != null && mTasksModel.getCheckin() != null && mTasksModel.getCheckin().isTodayCheck();
    }

    @Override
    public void finishCoinTask(String taskId) {
        if (isCoinTaskEnabled()) {
            // A started task finishes with the key saved at its start, and remove() hands that key
            // over so it is used only once. Other tasks finish without a key. Nothing is sent
            // while the switch is off.
            if (mStartedTaskKeys.containsKey(taskId)) {
                QkdApi.getInstance().finishCoinTaskWithKey(taskId, mStartedTaskKeys.remove(taskId));
            } else {
                QkdApi.getInstance().finishCoinTask(taskId);
            }
        }
    }

    @Override
    public void claimCoinTask(String taskId) {
        // Not gated by isCoinTaskEnabled, unlike finishCoinTask.
        QkdApi.getInstance().getCoinTaskCoin(taskId);
    }
}
