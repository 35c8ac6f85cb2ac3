/*
 * Runs the junk-removal screen. It shows the amount being removed and drives a two-second progress
 * animation over a bubble view. It starts the removal chosen by from, then goes through an
 * optional coin reward and a full-screen ad before adding the success fragment. The result step
 * waits on three conditions that different callbacks set in any order: animationFinished from the
 * progress animator, removeDone from onRemoveFinished, and adGate from an observed ad action. Each
 * of these callbacks calls showResult, which proceeds only once all three allow it, and control
 * then runs through an optional login, requestCoinTask and showCoinDialog, ending in
 * navigateAfterRemove.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.selvirel.api.account.IAccountApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.clean.model.StartCleanTaskResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.util.anim.SimpleAnimatorListener;
import com.selvirel.video.api.task.ITaskApi;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.kunclean.ad.CleanAdManager;
import com.selvirel.video.kunclean.ad.OnCleanAdListener;
import com.selvirel.video.kunclean.view.activity.RemoveJunkActivity;
import com.selvirel.video.kunclean.widget.RemoveJunkBubbleView;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.model.ApkJunk;
import com.selvirel.video.qkdbase.model.CacheJunk;
import com.selvirel.video.qkdbase.util.HandleAfterLoginActionManager;
import com.selvirel.video.qkdbase.util.JunkManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

public class RemoveJunkFragment extends BaseFragment implements RemoveJunkBubbleView.RemoveJunkListener, JunkManager.JunkListener {

    private static final String TAG = "RemoveJunkFragment";
    /**
     * from selects the flow. 2 treats size as an app count shown with "款"; 1, 3 and 6 treat size
     * as a byte count; 8 treats it as a count of notifications shown with "条". 1 and 3 also set
     * up an ad gate.
     */
    private int from;
    /**
     * Amount passed in by the caller; its unit depends on from. It stays fixed and is what the
     * success text, both reports and the success fragment receive.
     */
    private long size;
    private String taskId;
    private boolean includeCacheJunk;
    private boolean includeApkJunk;
    /**
     * Starts equal to size. updateProgress overwrites it with size * percent / 100 for every flow
     * but 2, and showResult sets it to 0.
     */
    private long remainingSize;
    @BindView(R2.id.removeJunkBubbleView)
    RemoveJunkBubbleView removeJunkBubbleView;
    @BindView(R2.id.speedUpTip)
    View speedUpTip;
    @BindView(R2.id.removeJunkSize)
    TextView removeJunkSizeTextView;
    @BindView(R2.id.removeJunkSizeUnit)
    TextView removeJunkSizeUnitTextView;
    @BindView(R2.id.removeJunkSizeSuccess)
    TextView removeJunkSizeSuccessTextView;

    private Handler handler = new Handler();
    /**
     * animationFinished is set by the progress animator's end listener and removeDone by
     * onRemoveFinished; together with adGate they decide whether showResult may run.
     */
    boolean animationFinished = false;
    boolean removeDone = false;
    /**
     * Boxed so it can hold null as well as true and false; initAdGate sets the starting state.
     */
    private Boolean adGate;

    /**
     * Packs the arguments into a Bundle so they come back when the fragment is re-created;
     * onCreate reads them under the same keys.
     */
    public static RemoveJunkFragment newInstance(int from, long size, boolean includeCacheJunk, boolean includeApkJunk, String taskId) {
        RemoveJunkFragment fragment = new RemoveJunkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putLong("size", size);
        bundle.putBoolean("include_cache_junk", includeCacheJunk);
        bundle.putBoolean("include_apk_junk", includeApkJunk);
        bundle.putString("task_id", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Keys must match those written in newInstance; a missing key reads back as 0, false or
        // null.
        from = bundle.getInt("from");
        size = bundle.getLong("size");
        includeCacheJunk = bundle.getBoolean("include_cache_junk");
        includeApkJunk = bundle.getBoolean("include_apk_junk");
        taskId = bundle.getString("task_id");
        remainingSize = size;
        // Blue style replaces only the base colors, which are the colors the gradient animation
        // ends on.
        if (ProductUtil.isBlueStyle()) {
            baseColorA[0] = 0x4C;
            baseColorA[1] = 0xBF;
            baseColorA[2] = 0xFB;
            baseColorB[0] = 0x07;
            baseColorB[1] = 0x91;
            baseColorB[2] = 0xFD;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remove_junk;
    }

    @Override
    protected void initView(View view) {
        // Flow 2 shows an app count: the speed-up icon above the success text, the raw count with
        // the 款 unit, and the speed-up tip.
        if (from == 2) {
            removeJunkSizeSuccessTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_speed_up_success, 0, 0);
            removeJunkSizeTextView.setText(String.valueOf(size));
            removeJunkSizeUnitTextView.setText("款");
            speedUpTip.setVisibility(View.VISIBLE);
        } else {
            // Only amounts of at least sizeThreshold (524,288,000) get the starting two-color
            // gradient; useGradient then lets updateProgress and showResult start the color fade.
            if (size >= sizeThreshold) {
                removeJunkBubbleView.setBackground(new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{
                                Color.rgb(
                                        initialColorA[0],
                                        initialColorA[1],
                                        initialColorA[2]),
                                Color.rgb(
                                        initialColorB[0],
                                        initialColorB[1],
                                        initialColorB[2])}
                ));
                useGradient = true;
            }
            // Flow 8 shows the count with 条; the other flows split the byte count into a number
            // and a unit with StringUtils.splitSize.
            String[] cacheSize = from == 8 ? new String[]{String.valueOf(size), "条"} : StringUtils.splitSize(size);
            removeJunkSizeTextView.setText(cacheSize[0]);
            removeJunkSizeUnitTextView.setText(cacheSize[1]);
        }
    }

    @Override
    protected void initPresenters() {
        // The animator starts before the removal, so animationFinished does not depend on when the
        // removal ends; the call also registers this fragment as the bubble view's listener and
        // sets up the ad gate.
        startProgressAnimation();

        switch (from) {
            // Flow 1 cleans through the JunkManager singleton and gets onCleanFinished back, which
            // ends the bubble removal; the listener is removed in onDestroy.
            case 1: {
                JunkManager.getInstance().addListener(this);
                JunkManager.getInstance().cleanJunk(includeCacheJunk, includeApkJunk);
                break;
            }
            case 2: {
                // Flows 2, 3 and 6 each hand a numbered action to HandleActionManager; the second
                // lambda ends the bubble removal, null-checked in case the view binding is gone
                // when it runs.
                HandleActionManager.getInstance().perform(() -> HandleActionManager.getInstance().handle(1005),
                        () -> {
                    if (removeJunkBubbleView != null) {
                        removeJunkBubbleView.finishRemove();
                    }
                });
                break;
            }
            case 3: {
                HandleActionManager.getInstance().perform(() -> HandleActionManager.getInstance().handle(1006),
                        () -> {
                    if (removeJunkBubbleView != null) {
                        removeJunkBubbleView.finishRemove();
                    }
                });
                break;
            }
            case 6: {
                HandleActionManager.getInstance().perform(() -> HandleActionManager.getInstance().handle(1008),
                        () -> {
                    if (removeJunkBubbleView != null) {
                        removeJunkBubbleView.finishRemove();
                    }
                });
                break;
            }
            case 8: {
                // The notification box has already cleared them; the removal ends with the bubbles.
                removeJunkBubbleView.finishRemove();
                break;
            }
        }
        // The report uses from - 1 and, except for flow 2, size divided by 1024; e.g. from 1 with
        // 2,097,152 bytes reports from "0" and size "2048".
        ReportUtil.reportRemoveJunk(ReportInfo.newInstance().setFrom(String.valueOf(from - 1)).setSize(String.valueOf(from == 2 ? size : size / 1024)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further animation updates after destroy; removing handler messages
        // drops any pending delayed runnable, such as the coin dialog or the navigation step.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        // Unregisters from the JunkManager singleton so it no longer calls back into this
        // fragment.
        JunkManager.getInstance().removeListener(this);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onRemoveProgress(int percent) {
    }

    @Override
    public void onRemoveFinished() {
        // Marks the removal done and tries the result; if the animation or the ad gate is still
        // pending, showResult returns and a later callback retries.
        removeDone = true;
        showResult();
    }

    private void updateProgress(int percent) {
        // Animator updates can still arrive while the activity is finishing; the guard skips the
        // text updates then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (from == 2) {
            // Flow 2 keeps showing the full app count during the animation, because remainingSize
            // is never scaled in this branch.
            removeJunkSizeTextView.setText(String.valueOf(remainingSize));
            removeJunkSizeUnitTextView.setText("款");
        } else {
            // Scales the amount by the animator's percent, e.g. size 838,860,800 at percent 50
            // gives 419,430,400; long arithmetic keeps size * percent within range for byte
            // counts.
            remainingSize = size * percent / 100;
            // The fade starts at most once, guarded by gradientStarted, and only when initView set
            // up the gradient background.
            if (useGradient && !gradientStarted && remainingSize <= sizeThreshold) {
                startGradientAnimation();
            }
            String[] cacheSize = from == 8 ? new String[]{String.valueOf(remainingSize), "条"} : StringUtils.splitSize(size * percent / 100);
            removeJunkSizeTextView.setText(cacheSize[0]);
            removeJunkSizeUnitTextView.setText(cacheSize[1]);
        }
    }

    /**
     * Only onCleanFinished matters to this screen; the per-item and scan callbacks of JunkListener
     * are left empty.
     */
    @Override
    public void onCacheJunkCleaned(String dir, CacheJunk child, List<CacheJunk> childVector, long cleanKBSize, long scanFullHardwareCurrentSize, int progress) {

    }

    @Override
    public void onApkJunkCleaned(String dir, ApkJunk child, List<ApkJunk> childVector, long cleanKBSize, long scanFullHardwareCurrentSize, int progress) {

    }

    @Override
    public void onCacheJunkCleanFinished(long cleanKBSize, long cleanCount, List<CacheJunk> cacheJunks) {

    }

    @Override
    public void onApkJunkCleanFinished(long cleanKBSize, long scanFullHardwareCurrentSize, List<ApkJunk> apkJunks) {

    }

    @Override
    public void onApkScanFinished() {

    }

    @Override
    public void onCacheScanProgress(String cacheAppDir, List<CacheJunk> adjunks, long cacheSizeAlreadyScanned, int progress) {

    }

    @Override
    public void onApkScanProgress(String apkAppDir, List<ApkJunk> adjunks, long alreadyScannedApkSize, int progress) {

    }

    @Override
    public void onCacheScanFinished() {

    }

    @Override
    public void onPreScanned(long cacheSizePreScaned) {

    }

    @Override
    public void onCleanFinished(boolean hasScanedCache, boolean hasScanedApk) {
        // Ends the bubble removal for flow 1 once JunkManager reports the clean as finished; the
        // two scan flags are not used.
        removeJunkBubbleView.finishRemove();
    }

    // null: nothing to wait for; false: the result waits until the ad action sets it to true
    private void initAdGate() {
        // Only flows 1 and 3 map to a flavor key (14, 29) and an action (1010, 1012); every other
        // flow leaves the gate null.
        adGate = null;
        int type = -1;
        int actionType = -1;
        switch (from) {
            case 1:
                type = 14;
                actionType = 1010;
                break;
            case 3:
                type = 29;
                actionType = 1012;
                break;
        }
        if (type == -1) {
            adGate = null;
        } else {
            // The observer is tied to the fragment lifecycle. When the action fires it opens the
            // gate and retries showResult, which still needs the other two conditions.
            HandleActionManager.getInstance().observe(actionType, () -> {
                adGate = true;
                showResult();
            }, getLifecycle());
            // The gate closes only when the flavor value for the key is a Boolean true; a missing
            // or non-Boolean value keeps it null, so the result does not wait on the ad.
            Object o = AppFlavorHelper.getInstance().getFlavor().getValue(type, null);
            if (o instanceof Boolean) {
                if ((boolean) o) {
                    adGate = false;
                }
            }
        }
    }

    private boolean isReadyToShowResult() {
        // E.g. animation done and removal done but adGate false gives false until the observed
        // action sets adGate to true.
        return animationFinished && removeDone && (adGate == null || adGate);
    }
    private void showResult() {
        // Each of the three callbacks calls this method, and it returns early until all conditions
        // hold.
        if (!isReadyToShowResult()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Swaps the running count for the success text and slides that text up 40 dp into place
        // over 500 ms.
        removeJunkSizeTextView.setVisibility(View.GONE);
        removeJunkSizeUnitTextView.setVisibility(View.GONE);
        removeJunkSizeSuccessTextView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(removeJunkSizeSuccessTextView, "translationY", ScreenUtil.dp2px(40.0F), 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        if (from == 2) {
            speedUpTip.setVisibility(View.GONE);
            removeJunkSizeSuccessTextView.setText("成功加速" + size + "款软件");
        } else {
            // Zeroes the remaining amount and starts the fade if updateProgress never did, so a
            // gradient background still reaches the base colors.
            remainingSize = 0;
            if (useGradient && !gradientStarted) {
                startGradientAnimation();
            }
            removeJunkSizeSuccessTextView.setText(from == 8 ? "成功清理" + size + "条垃圾通知" : "成功清理" + StringUtils.formatSize(size) + "垃圾");
        }
        // When flavor key 15 is a Boolean true, the coin step is skipped and the flow goes
        // straight to the ad and success screen with hasRewardCoin false.
        Object o = AppFlavorHelper.getInstance().getFlavor().getValue(15, null);
        if (o instanceof Boolean) {
            if ((boolean) o) {
                navigateAfterRemove(false);
                return;
            }
        }

        ITaskApi taskApi = ComponentManager.getInstance().getApi(ITaskApi.class);
        // Login is asked for only when clean coins are on and the user is logged out; otherwise
        // requestCoinTask runs, and it checks the coin switch again itself.
        if (!(taskApi.isCleanCoinEnabled() && !AccountUtil.getInstance().isLogin())) {
            requestCoinTask(from);
            return;
        }

        // Login source per flow: 79 for 2, 80 for 3, 96 for 6, and 78 for 1, 8 and any other flow.
        String fromStr = "78";
        switch (from) {
            case 2:
                fromStr = "79";
                break;
            case 3:
                fromStr = "80";
                break;
            case 6:
                fromStr = "96";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", fromStr);
        bundle.putString("extra_login_dialog_fragment_title", ColdStartCacheManager.getInstance().getConfig().getStrLoginTitleCleanCoin());
        ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(bundle);
        // After login, a true result goes on to the coin task and a false result goes to the
        // success screen without a reward.
        HandleAfterLoginActionManager.getInstance().setAfterLoginAction(success -> {
            if (success) {
                requestCoinTask(from);
            } else {
                navigateAfterRemove(false);
            }
        });
    }

    private ValueAnimator progressAnimator;
    /**
     * Counts from 0 to 100 over 2000 ms, with each update feeding updateProgress; the end listener
     * sets animationFinished and retries showResult. initAdGate runs after start, and its gate is
     * read only inside showResult.
     */
    private void startProgressAnimation() {
        removeJunkBubbleView.setRemoveProgressListener(this);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished = true;
                showResult();
            }
        });
        progressAnimator.start();
        initAdGate();
    }

    private void requestCoinTask(int from) {
        ITaskApi service = ComponentManager.getInstance().getApi(ITaskApi.class);
        // With coins off, the flow goes on without a reward and no request is made.
        if (!service.isCleanCoinEnabled()) {
            navigateAfterRemove(false);
            return;
        }
        // Async request; both callbacks check isAdded and ignore a response that arrives after the
        // fragment is detached.
        UserService.startCleanTask(from).enqueue(new Callback<StartCleanTaskResponse>() {
            @Override
            public void onResponse(Call<StartCleanTaskResponse> call, Response<StartCleanTaskResponse> response) {
                if (!isAdded()) {
                    return;
                }
                StartCleanTaskResponse body = response.body();
                // A missing body or an unsuccessful result goes on without a reward. On success
                // the dialog waits 1000 ms on the handler, a delay that onDestroy can cancel.
                if (body == null) {
                    navigateAfterRemove(false);
                    return;
                }
                if (body.success()) {
                    StartCleanTaskResponse.CoinData coinData = body.getData();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCoinDialog(coinData);
                        }
                    }, 1000);
                } else {
                    navigateAfterRemove(false);
                }
            }

            @Override
            public void onFailure(Call<StartCleanTaskResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                navigateAfterRemove(false);
            }
        });
    }

    private void showCoinDialog(StartCleanTaskResponse.CoinData currentReward) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only a positive coin amount shows a dialog; a null reward or zero coins goes to
        // navigation without a reward.
        if (currentReward != null && currentReward.getCoin() > 0) {
            CoinDialogManager.From from;
            // Flow 8, and any flow other than 1, 2, 3 and 6, has no dialog source and navigates
            // without a reward.
            switch (this.from) {
                case 1:
                    from = CoinDialogManager.From.CLEAN_TASK_JUNK;
                    break;
                case 2:
                    from = CoinDialogManager.From.CLEAN_TASK_SPEED_UP;
                    break;
                case 3:
                    from = CoinDialogManager.From.CLEAN_TASK_WEACHAT;
                    break;
                case 6:
                    from = CoinDialogManager.From.CLEAN_TASK_VIDEO;
                    break;
                default:
                    navigateAfterRemove(false);
                    return;
            }
            // The dialog type comes from the award type and the source; coin and base coin are
            // both set to the awarded amount.
            CoinDialogManager.Type type = CoinDialogUtil.getDialogType(currentReward.getAwardType(), from);
            CoinDialogManager manager = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(type)
                    .setFrom(from)
                    .setTaskId(currentReward.getTaskId())
                    .setRewardKey(currentReward.getSubTaskId())
                    .setCoin(currentReward.getCoin())
                    .setBaseCoin(currentReward.getCoin())
                    .setSubtitleText(CoinDialogUtil.getAwardExtraText(currentReward.getAwardExtraTxt()))
                    .setAwardExtraAnima(currentReward.isAwardExtraAnima())
                    .setTitleText(CoinDialogUtil.getTitleText(currentReward.getCoin()))
                    .build();
            manager.setListener(new OnCoinListener() {
                @Override
                public void onReward(boolean fromExtra, boolean isFromCenterReward, int type, int coin, String awardType) {
                    DLog.debug("CoinDialog", "remove junk ~ onReward ，fromCenterBtn = " + isFromCenterReward);
                    // Every reward reports the clean result; a reward from the center button does
                    // not navigate here and leaves that to the other callbacks.
                    reportRemoveResult();
                    if (!isFromCenterReward) {
                        navigateAfterRemove(true);
                    }
                }

                @Override
                public void onLastCoinDialogClose() {
                    DLog.debug("CoinDialog", "remove junk~ onLastCoinDialogClose");
                    navigateAfterRemove(true);
                }

                @Override
                public void onRewardAdCloseOnly(int status) {
                    DLog.debug("CoinDialog", "remove junk~ onRewardAdClose  rewardAdSuccess = " + status);
                    // Status 1 leaves navigation to the other callbacks; any other status
                    // navigates with hasRewardCoin true.
                    if (status != 1) {
                        navigateAfterRemove(true);
                    }
                }
            });
            manager.show();
        } else {
            navigateAfterRemove(false);
        }
    }

    private void reportRemoveResult() {
        // Flows 1 and 3 report size in units of 1024 bytes, e.g. 3,145,728 becomes 3072; other
        // flows report size as it is, and the cast narrows the long to an int.
        long trueSize = size;
        switch (from) {
            case 1:
            case 3:
                trueSize= size / 1024;
                break;
        }
        QkdApi.getCleanApi().reportCleanResult(from, (int) trueSize);
    }

    private void navigateAfterRemove(boolean hasRewardCoin) {
        if (isAdded()) {
            // The bubble animation gets 1000 ms to stop, matching the 1000 ms delay before the ad
            // step.
            removeJunkBubbleView.stopAnimation(1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment may be detached during the delay.
                    if (!isAdded()) {
                        return;
                    }
                    RemoveJunkActivity activity = (RemoveJunkActivity) getActivity();
                    // While the ad is up, every back press goes to this callback, which returns
                    // true; navigateToSuccess later clears it with null.
                    activity.setBackPressedCallback(new MainActivity.BackPressedCallback() {
                        @Override
                        public boolean handleBackPressed() {
                            return true;
                        }
                    });
                    CleanAdManager.getInstance().preloadAd(from);
                    // Closing or failing the ad both lead to the success screen, so the flow
                    // continues even when no ad shows.
                    CleanAdManager.getInstance().showAd(AdPlot.CLEAN_FINISH_TRANSITIVE_FULL, from, getActivity(), new OnCleanAdListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClose() {
                            navigateToSuccess();
                        }

                        @Override
                        public void onAdFailed() {
                            navigateToSuccess();
                        }

                        private void navigateToSuccess() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            RemoveJunkActivity activity = (RemoveJunkActivity) getActivity();
                            // Clearing the callback returns back-press handling to the activity
                            // once the ad is gone.
                            activity.setBackPressedCallback((MainActivity.BackPressedCallback) null);
                            // The success fragment is added to the same container with from, size,
                            // hasRewardCoin and taskId passed through; commitAllowingStateLoss
                            // lets this run even after the state has been saved.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fragmentContainer, RemoveJunkSuccessFragment.newInstance(from, size, hasRewardCoin, true, taskId))
                                    .commitAllowingStateLoss();
                        }
                    });
                }
            }, 1000);
        }
    }

    private ValueAnimator colorAnimator;
    /**
     * 500 × 1024 × 1024 = 524,288,000, which fits in an int before it widens to long.
     */
    private final long sizeThreshold = 500 * 1024 * 1024;
    private final int[] baseColorA = {0x4A, 0xCF, 0x79};
    private final int[] baseColorB = {0x1E, 0xC6, 0x94};
    /**
     * The starting pair set in initView. With the default base colors, each equals base plus
     * delta, e.g. 0x4A + 0xB0 = 0xFA for the first channel of A.
     */
    private final int[] initialColorA = {0xFA, 0x90, 0x76};
    private final int[] initialColorB = {0xF6, 0x47, 0x46};
    /**
     * Added to the base colors scaled by the animated fraction, so fraction 1 gives base + delta
     * and fraction 0 gives the base.
     */
    private final int[] colorDeltaA = {0xB0, -0x3F, -0x03};
    private final int[] colorDeltaB = {0xD8, -0x7F, -0x4E};
    private boolean useGradient = false;
    private boolean gradientStarted = false;
    private void startGradientAnimation() {
        gradientStarted = true;
        // Reuses the existing background. If it is not a GradientDrawable, only gradientStarted is
        // set and nothing animates.
        Drawable background = removeJunkBubbleView.getBackground();
        if (background instanceof GradientDrawable) {
            // The fraction runs linearly from 1 to 0 over 1000 ms; e.g. at 0.5 the first channel
            // of A is 0x4A + (int)(176 × 0.5) = 74 + 88 = 162 (0xA2).
            colorAnimator = ValueAnimator.ofFloat(1F, 0);
            colorAnimator.setDuration(1000);
            colorAnimator.setInterpolator(new LinearInterpolator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float fraction = (float) animator.getAnimatedValue();
                    ((GradientDrawable) background).setColors(new int[]{
                            Color.rgb(  baseColorA[0] + (int) ((float) colorDeltaA[0] * fraction),
                                        baseColorA[1] + (int) ((float) colorDeltaA[1] * fraction),
                                        baseColorA[2] + (int) ((float) colorDeltaA[2] * fraction)
                            ),
                            Color.rgb(  baseColorB[0] + (int) ((float) colorDeltaB[0] * fraction),
                                        baseColorB[1] + (int) ((float) colorDeltaB[1] * fraction),
                                        baseColorB[2] + (int) ((float) colorDeltaB[2] * fraction)
                            )});
                    removeJunkBubbleView.setBackground(background);
                }
            });
            colorAnimator.start();
        }
    }

}
