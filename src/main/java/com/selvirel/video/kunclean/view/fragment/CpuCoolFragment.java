/*
 * Drives a CPU cooling screen through four views: a scan animation, a detail list of processes
 * with a temperature figure, a snowfall cooling animation, and a result view. The scan result from
 * the CpuCoolManager singleton and a 4-second timer race through scanState, and the detail view
 * replaces the scan only after both have finished. Tapping start runs the snowfall, and the result
 * view needs both the 3-second timer and permission from allowEnd. After the result, the flow may
 * log in, request a coin reward and show a coin dialog, and most outcomes end in finishWithAd,
 * which shows a full-screen ad and routes onward.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.router.Router;
import com.selvirel.api.account.IAccountApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.clean.model.FallObject;
import com.selvirel.sdk.clean.model.StartCleanTaskResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.video.api.task.ITaskApi;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.kunclean.CpuCoolManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.kunclean.ad.CleanAdManager;
import com.selvirel.video.kunclean.ad.OnCleanAdListener;
import com.selvirel.video.kunclean.model.WholeAppInfo;
import com.selvirel.video.kunclean.view.adapter.AppProcessAdapter;
import com.selvirel.video.kunclean.widget.FallingView;
import com.selvirel.video.kunclean.widget.ScanAnimaView;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.manager.CleanCacheManger;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.util.HandleAfterLoginActionManager;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

/**
 * Registers itself as the temperature listener in startScan and clears that registration in
 * onDestroy.
 */
public class CpuCoolFragment extends BaseFragment implements CpuCoolManager.TemperatureChangeListener {

    @BindView(R2.id.iv_cpu_cool_snow)
    ImageView mIvCpuCoolSnow;
    @BindView(R2.id.layout_cpu_cool)
    View mLayoutCpuCool;
    @BindView(R2.id.layout_cpu_cool_detail)
    View mLayoutCpuCoolDetail;
    @BindView(R2.id.layout_cpu_cool_detail_top)
    View mLayoutCpuCoolDetailTop;
    @BindView(R2.id.layout_cpu_cool_end)
    View mLayoutCpuCoolEnd;
    @BindView(R2.id.layout_cpu_cool_root)
    View mLayoutCpuCoolRoot;
    @BindView(R2.id.layout_cpu_cool_scan)
    ScanAnimaView mLayoutCpuCoolScan;
    @BindView(R2.id.tv_cpu_cool_detail_count)
    TextView mTvCpuCoolDetailCount;
    @BindView(R2.id.tv_cpu_cool_detail_start)
    TextView mTvCpuCoolDetailStart;
    @BindView(R2.id.tv_cpu_cool_detail_tip)
    TextView mTvCpuCoolDetailTip;
    @BindView(R2.id.tv_cpu_cool_end_tip)
    TextView mTvCpuCoolEndTip;
    @BindView(R2.id.tv_cpu_cool_tip)
    TextView mTvCpuCoolTip;
    @BindView(R2.id.view_cpu_cool_fall)
    FallingView mViewCpuCoolFall;
    @BindView(R2.id.rv_recommend)
    FrescoRecyclerView mRecyclerView;

    /**
     * Created in initView and filled by showTemperatureDetail with the scanned app list.
     */
    AppProcessAdapter adapter;

    /**
     * Every delayed step is posted here: the 4 s scan timer, the 2 s and 3 s cooling timers and
     * the 1.5 s ad delay. onDestroyView removes all of them at once.
     */
    Handler handler = new Handler();

    /**
     * Last percent shown by showTemperatureDetail. It stays 0 if no non-empty result arrived, and
     * showCoolingEnd then reports a drop of 1°C.
     */
    int temperature;
    // 0 初始，1 已收到扫描结果，2 扫描计时已到，3 已展示结果
    AtomicInteger scanState = new AtomicInteger(0);
    /**
     * Set only by the 3-second timer posted from onCpuCoolStartClick. Together with allowEnd it
     * gates both showCoolingEnd and finishWithAd through isReadyToFinish.
     */
    private boolean timerElapsed = false;
    /**
     * 是否允许结束清速
     */
    private Boolean allowEnd = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cpu_cool;
    }

    @Override
    protected void initView(View parent) {
        adapter = new AppProcessAdapter(false);
        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new CrashCatchLinearManager(getContext()));
        // Only a SingleFragmentActivity routes back presses here. Returning true consumes the
        // press, so handleBack decides whether the screen closes; finishWithAd later clears this
        // listener.
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(() -> {
                handleBack();
                return true;
            });
        }
    }

    @Override
    protected void initData() {
        startScan();
    }

    @Override
    protected boolean enableDefaultBehavior() {
        return false;
    }

    /**
     * Starts the device check and a 4-second minimum scan display at the same time. The listener
     * is registered before startCheck, so a result the check reports is delivered to this
     * fragment.
     */
    private void startScan() {
        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("0"));
        CpuCoolManager.getInstance().setTemperatureListener(this);
        CpuCoolManager.getInstance().startCheck();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is the timer side of the handshake. If the result already arrived (state
                // 1), it shows the detail now; otherwise it records state 2 so onTemperatureChange
                // shows it. State 3 means the detail is already up, and nothing is done.
                if (scanState.get() < 3) {
                    if (scanState.get() == 1) {
                        scanState.set(3);
                        showScanResult();
                    } else {
                        scanState.set(2);
                    }
                }
            }
        }, 4000);
    }

    private void showScanResult() {
        // Does nothing if the views are no longer bound.
        if (mLayoutCpuCoolScan != null) {
            mLayoutCpuCoolScan.cancel();
            mLayoutCpuCoolDetail.setVisibility(View.VISIBLE);
            mLayoutCpuCoolScan.setVisibility(View.GONE);
        }
    }

    /**
     * This is the result side of the handshake with the 4-second timer in startScan. The detail is
     * filled in at once, but the scan view is swapped out only if the timer has already fired
     * (state 2). The state advances even when showTemperatureDetail rejected an empty result, so
     * the detail view can appear with its default content.
     */
    @Override
    public void onTemperatureChange(int percent, WholeAppInfo wholeInfo) {
        showTemperatureDetail(percent, wholeInfo);
        if (scanState.get() < 3) {
            if (scanState.get() == 2) {
                scanState.set(3);
                showScanResult();
            } else {
                scanState.set(1);
            }
        }
    }

    private void showTemperatureDetail(int percent, WholeAppInfo wholeInfo) {
        // Ignores a null info, an empty app list or an unbound view, and leaves temperature
        // unchanged in those cases.
        if (wholeInfo == null || ListUtils.isEmpty(wholeInfo.getAppList()) || mLayoutCpuCoolDetail == null) {
            return;
        }
        temperature = percent;
        mTvCpuCoolDetailCount.setText(String.valueOf(temperature));
        String tip = "手机温度良好";
        // Above 25, the tip and three backgrounds switch to the large styles. For example, 30
        // shows the high-temperature tip, while exactly 25 keeps the good tip and the default
        // backgrounds.
        if (temperature > 25) {
            tip = "手机温度较高";
            mLayoutCpuCoolRoot.setBackgroundResource(R.drawable.shape_bg_clean_large);
            mLayoutCpuCoolDetailTop.setBackgroundResource(R.drawable.shape_bg_clean_large);
            mTvCpuCoolDetailStart.setBackgroundResource(R.drawable.selector_button_cpu_cool_large);
        }
        mTvCpuCoolDetailTip.setText(tip);
        if (adapter != null) {
            adapter.setNewData(wholeInfo.getAppList());
        }
        DLog.debug("KunClean", "cpu cool precent:" + wholeInfo.getPercent() + " temperature:" + temperature);
        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("1"));
    }

    /**
     * Starts the cooling animation with 30 snowflake objects, then posts two timers. At 2 s,
     * registerCallbacks sets up the end condition; at 3 s, timerElapsed is set and the end is
     * attempted. Because registration runs first, a flavor that forbids ending has set allowEnd to
     * false before the 3-second attempt.
     */
    @OnClick({R2.id.tv_cpu_cool_detail_start})
    public void onCpuCoolStartClick(View view) {
        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("2"));
        // Resets the root to the normal background, undoing the large style that
        // showTemperatureDetail may have applied.
        mLayoutCpuCoolRoot.setBackgroundResource(R.drawable.shape_bg_clean_normal);
        mLayoutCpuCool.setVisibility(View.VISIBLE);
        mLayoutCpuCoolDetail.setVisibility(View.GONE);
        FallObject fallObject = new FallObject
                .Builder(getResources().getDrawable(R.drawable.icon_cpu_cool_snow))
                .setSpeed(10, true)
                .setSize(100, 100, true)
                .setWind(50, true, true)
                .build();
        mViewCpuCoolFall.addFallObject(fallObject, 30);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timerElapsed = true;
                showCoolingEnd();
            }
        }, 3000);
        handler.postDelayed(this::registerCallbacks, 2000L);
    }

    /**
     * 登录后领取奖励
     */
    private void checkLoginThenClaim() {
        // Login is started only when coin rewards are on and the user is logged out. The
        // after-login action then either claims the reward or goes straight to the ad. Every other
        // case goes to requestCoinReward, which itself finishes when coins are off.
        if (ComponentManager.getInstance().getApi(ITaskApi.class).isCleanCoinEnabled()
                && !AccountUtil.getInstance().isLogin()) {
            ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("4"));
            Bundle bundle = new Bundle();
            bundle.putString("from", "81");
            String title = ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleCleanCoin();
            bundle.putString("extra_login_dialog_fragment_title", title);
            ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(bundle);
            HandleAfterLoginActionManager.getInstance().setAfterLoginAction(isLoginSuccess -> {
                if (isLoginSuccess) {
                    requestCoinReward();
                } else {
                    finishWithAd();
                }
            });
        } else {
            requestCoinReward();
        }
    }

    /**
     * Asks the server to start clean task 4 asynchronously. A missing body, an unsuccessful
     * response or a network failure each end in finishWithAd, and only a successful response
     * reaches the coin dialog.
     */
    private void requestCoinReward() {
        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("5"));
        if (!ComponentManager.getInstance().getApi(ITaskApi.class).isCleanCoinEnabled()) {
            finishWithAd();
            return;
        }
        Call<StartCleanTaskResponse> call = UserService.startCleanTask(4);
        call.enqueue(new Callback<StartCleanTaskResponse>() {
            @Override
            public void onResponse(Call<StartCleanTaskResponse> call, Response<StartCleanTaskResponse> response) {
                ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("6"));
                StartCleanTaskResponse resp = response.body();
                if (resp == null) {
                    finishWithAd();
                } else if (resp.success()) {
                    StartCleanTaskResponse.CoinData data = resp.getData();
                    showCoinDialog(data);
                } else {
                    finishWithAd();
                }
            }

            @Override
            public void onFailure(Call<StartCleanTaskResponse> call, Throwable t) {
                ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("7"));
                finishWithAd();
            }
        });
    }

    private void showCoinDialog(StartCleanTaskResponse.CoinData data) {
        // If the host activity is gone, this returns without calling finishWithAd, so the flow
        // stops here.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A null payload, or a coin amount of zero or less, means there is nothing to award, so
        // the flow goes straight to the ad.
        if (data == null || data.getCoin() <= 0) {
            finishWithAd();
            return;
        }
        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("8"));
        CoinDialogManager.From from = CoinDialogManager.From.CLEAN_TASK_CPU_COOL;
        CoinDialogManager.Type type = CoinDialogUtil.getDialogType(data.getAwardType(), from);
        // The same coin value is passed as both the coin and the base coin.
        CoinDialogManager dialogManager = new CoinDialogManager.Builder()
                .setActivity(getActivity())
                .setType(type)
                .setFrom(from)
                .setTaskId(data.getTaskId())
                .setRewardKey(data.getSubTaskId())
                .setCoin(data.getCoin())
                .setBaseCoin(data.getCoin())
                .setAwardExtraAnima(data.isAwardExtraAnima())
                .setSubtitleText(CoinDialogUtil.getAwardExtraText(data.getAwardExtraTxt()))
                .setTitleText(CoinDialogUtil.getTitleText(data.getCoin()))
                .build();
        dialogManager.setListener(new OnCoinListener() {
            @Override
            public void onReward(boolean show, boolean fromCenter, int taskId, int subTaskId, String type1) {
                DLog.debug("CoinDialog", "cpu cool~ onReward ， fromCenterBtn = " + fromCenter);
                // The reward is reported first. Only a reward that did not come from the center
                // button also ends the flow; the center-button path waits for
                // onLastCoinDialogClose or onRewardAdCloseOnly.
                notifyRewardGranted();
                if (!fromCenter) {
                    finishWithAd();
                }
            }

            @Override
            public void onLastCoinDialogClose() {
                DLog.debug("CoinDialog", "cpu cool~ onLastCoinDialogClose");
                finishWithAd();
            }

            @Override
            public void onRewardAdCloseOnly(int isRewardAdSuccess) {
                // 1 表示激励广告成功
                DLog.debug("CoinDialog", "cpu cool~ onRewardAdClose  rewardAdSuccess = " + isRewardAdSuccess);
                // A reward ad that closed without success ends the flow; a success leaves the
                // ending to the other callbacks.
                if (isRewardAdSuccess != 1) {
                    finishWithAd();
                }
            }
        });
        dialogManager.show();
    }

    private void notifyRewardGranted() {
        // Reports the reward for clean type 4, the same type used for the task request, the ad
        // threshold and the timestamp.
        QkdApi.getCleanApi().reportCleanReward(4, 0);
    }

    /**
     * 注册结束时机
     */
    private void registerCallbacks() {
        // allowEnd has three states: null means no condition, false blocks the end, and true
        // releases it. This observer, tied to the fragment lifecycle, sets true and retries the
        // end when action 1011 is handled.
        HandleActionManager.getInstance().observe(1011, () -> {
            allowEnd = true;
            showCoolingEnd();
        }, getLifecycle());
        // Flavor value 28 being Boolean true sets allowEnd to false, so the end waits for the 1011
        // observer.
        Object allow = AppFlavorHelper.getInstance().getFlavor().getValue(28, null);
        if (allow instanceof Boolean && (Boolean) allow) {
            allowEnd = false;
        }
    }

    /**
     * 展示结果：需 3s 已到，且允许结束
     */
    private void showCoolingEnd() {
        // Called from both the 3-second timer and the 1011 observer; it proceeds only once both
        // conditions hold. The view check skips the work after the views are unbound.
        if (!isReadyToFinish() || mViewCpuCoolFall == null) {
            return;
        }
        // The drop is 10% of the temperature, truncated, with a minimum of 1. For example, 37
        // gives 3, and 8 gives 0, which is raised to 1.
        int tempDrop = (int) (temperature * 0.1);
        if (tempDrop < 1) {
            tempDrop = 1;
        }
        ReportUtil.reportCpuCool(ReportInfo.newInstance().setAction("3"));
        mTvCpuCoolEndTip.setText(String.format("成功降温 %s°C", tempDrop));
        mViewCpuCoolFall.cancelFall();
        mLayoutCpuCoolEnd.setVisibility(View.VISIBLE);
        mLayoutCpuCool.setVisibility(View.GONE);
        // 记录清理时间
        CleanCacheManger.CleanTimestamp timestamp = new CleanCacheManger.CleanTimestamp();
        timestamp.setTemperatureDrop(tempDrop);
        // Saved under type 4 with the same drop that was just displayed.
        CleanTaskManager.getInstance().saveCleanTimestamp(4, timestamp);
        // 领取金币
        Object skip = AppFlavorHelper.getInstance().getFlavor().getValue(27, null);
        // Flavor value 27 being Boolean true skips the reward claim and goes directly to the ad.
        // Any other value, including null, goes through login and reward.
        if (skip instanceof Boolean && (Boolean) skip) {
            finishWithAd();
        } else {
            checkLoginThenClaim();
        }
    }

    /**
     * True when the 3-second cooling timer has fired and allowEnd is null or true.
     */
    private boolean isReadyToFinish() {
        return timerElapsed && (allowEnd == null || allowEnd);
    }

    private void finishWithAd() {
        // Rechecks the same gate as showCoolingEnd before releasing the back interception.
        if (!isReadyToFinish()) {
            return;
        }
        // 移除返回拦截
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity())
                    .setOnBackPressedListener((SingleFragmentActivity.IOnBackPressedListener) null);
        }
        // After a 1.5 s delay, and only while the view is still bound, this counts an ad threshold
        // for type 4 and shows the transition ad. Both the failure and the close callbacks route
        // to the junk page with from 4 and the incoming task id, then finish the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLayoutCpuCoolRoot == null) {
                    return;
                }
                String taskId = "";
                try {
                    // If getActivity() returns null after detaching, the resulting exception is
                    // caught and taskId stays empty.
                    taskId = getActivity().getIntent().getStringExtra("task_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CleanAdManager.getInstance().addThresholdNum(4);
                final String finalTaskId = taskId;
                CleanAdManager.getInstance().showAd(AdPlot.CLEAN_FINISH_TRANSITIVE_FULL, 4, getActivity(), new OnCleanAdListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdFailed() {
                        finishAndJump();
                    }

                    @Override
                    public void onAdClose() {
                        finishAndJump();
                    }

                    private void finishAndJump() {
                        // Guards against the activity having gone away while the ad was showing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        Router.build("qkan://app/remove_junk")
                                .with("from", 4)
                                .with("task_id", finalTaskId)
                                .go(mContext);
                        if (isActivityAlive()) {
                            activityRef.get().finish();
                        }
                    }
                });
            }
        }, 1500);
    }

    /**
     * While allowEnd is null, flavor value 13 can swallow the back press by returning Boolean
     * true. Once allowEnd is set either way, back always goes to goBack.
     */
    private void handleBack() {
        // 尚未确定是否结束时，先交给渠道判断是否拦截返回
        if (allowEnd == null) {
            Object intercept = AppFlavorHelper.getInstance().getFlavor().getValue(13, getActivity());
            if (intercept instanceof Boolean && (Boolean) intercept) {
                return;
            }
        }
        goBack();
    }

    /**
     * The on-screen back button follows the same rule as the system back press.
     */
    @OnClick(R2.id.iv_back)
    public void onBackClick(View v) {
        handleBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending timer and ad delay, so none of them reaches the views after they are
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener set in startScan.
        CpuCoolManager.getInstance().setTemperatureListener(null);
        // Queries flavor value 26 with a null argument and does not use the returned value.
        AppFlavorHelper.getInstance().getFlavor().getValue(26, null);
    }
}
