/*
 * Runs a coin-reward flow made of a front coin dialog, a rewarded video ad and a last coin dialog,
 * configured by a Builder and started with show(). show() checks the network and the required
 * fields, may rewrite the Builder's type when coins are credited immediately, then routes to
 * showCoinDialog or showRewardAd. A center-button click on a front dialog leads to the ad or
 * straight to the last dialog, and a successful ad close opens the last dialog. Each status change
 * is written both to the instance field and to the static currentStatus, which all managers share.
 * The Builder is changed in place as the flow runs, and release() drops it and the listener.
 */
package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CoinDialogGuideAb;
import com.selvirel.sdk.config.model.CoinDialogGuideModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.DLog;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.coin.dialog.BaseCoinAdDialog;
import com.selvirel.video.qkdbase.ad.coin.dialog.CoinAdDialogFactory;
import com.selvirel.video.qkdbase.manager.CoinDialogGuideManager;
import com.selvirel.video.qkdbase.manager.TempCoinTaskManager;
import com.selvirel.video.qkdbase.manager.TimerVideoTaskManager;
import com.selvirel.video.qkdbase.video.PlayerViewManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

public class CoinDialogManager {
    /**
     * Tag for the debug logs in getGuideModel; the other logs in this class use the literal
     * "CoinDialog".
     */
    private static final String LOG_TAG = "CoinDialogGuideManager";

    /**
     * 全局共享的最近一次金币弹窗状态
     */
    public static CoinDialogStatus currentStatus = CoinDialogStatus.RESET;
    // manager 状态
    private CoinDialogStatus status = CoinDialogStatus.RESET;
    /**
     * Set by the constructor and nulled by release(). The flow changes its type, texts and
     * multipleAmount in place, so whoever else holds this Builder sees those changes.
     */
    private Builder builder;
    /**
     * Round counter that starts at 1 and is bumped when a dialog shows the second-confirm text.
     * Values above 1 switch awards to maxCoin and switch a CHECK_IN ad to the CHECK_IN_MORE slot.
     */
    private int showCount = 1;
    /**
     * Every callback to the caller goes through this field; release() clears it, so later
     * callbacks are skipped.
     */
    private OnCoinListener listener;
    /**
     * Created lazily at each token request site and reset before each request; its token feeds the
     * extra-coin reports.
     */
    private ExtraCoinManager extraCoinManager;

    /**
     * Normally reached through Builder.build(), which passes that same Builder instance.
     */
    public CoinDialogManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns null after release().
     */
    public Builder getBuilder() {
        return builder;
    }

    public void setListener(OnCoinListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point of the flow. Any failed check below returns without a listener callback.
     */
    public void show() {
        // The reset runs before the network check, so getStatus() reads RESET even when the flow
        // stops at one of the early returns.
        status = currentStatus = CoinDialogStatus.RESET;
        // 首先判断是否有网络，没网则提示用户
        if (!NetworkUtil.isNetworkConnected(ContextUtil.getContext())) {
            ToastUtil.show("当前无网络，请检查网络");
            return;
        }

        // A missing builder, source or type ends the flow silently.
        if (builder == null || builder.from == null || builder.type == null) {
            return;
        }

        // Lottery sources skip the type downgrade and the immediate-payout rewrite below, and may
        // open a jump page instead of any dialog.
        if (builder.from == From.TASK_LOTTERY) {
            dispatchBuilder(builder);
            return;
        }

        // A rewarded coin dialog with no base coin and no coin task to start becomes a plain coin
        // dialog. For example, baseCoin 0, type COIN_REWARD_AD and needStartCoinTask false give
        // type COIN.
        if (builder.baseCoin <= 0 && builder.type == Type.COIN_REWARD_AD && !CoinDialogUtil.needStartCoinTask(builder.from)) {
            builder.setType(Type.COIN);
        }

        // When coins are credited immediately, the ad step is rewritten or skipped before
        // dispatch.
        if (TempCoinTaskManager.getInstance().isGetCoinImmediately()) {
            switch (builder.type) {
                case COIN_REWARD_AD:
                    // With VIP immediate payout the ad dialog type stays, but both button texts
                    // are swapped and showLastDialog is forced on, so the front click opens the
                    // last dialog without an ad. Without VIP the type drops to COIN.
                    if (TempCoinTaskManager.getInstance().isVipGetCoinImmediately()) {
                        // 立即到账时跳过广告
                        DLog.debug("CoinDialog", "=== isVipGetCoinImmediately ~ skip ad");
                        builder.setConfirmText(CoinDialogUtil.getImmediateText(builder.confirmText));
                        builder.setSecondConfirmText(CoinDialogUtil.getImmediateText(builder.secondConfirmText));
                        builder.setShowLastDialog(true);
                    } else {
                        builder.setType(Type.COIN);
                    }
                    break;
                case REWARD_AD:
                    // With a listener, closeAfterReward reports a full reward and returns, so
                    // neither a dialog nor an ad appears. Without a listener the break leaves the
                    // type as REWARD_AD, and the dispatch below still runs the ad.
                    if (builder.closeAfterReward) {
                        if (listener != null) {
                            // Both onReward overloads fire, then the close callbacks. Code 1 in
                            // onRewardAdCloseOnly is the same code the ad-success path sends.
                            listener.onReward(true, builder.multipleAmount, builder.baseCoin, builder.taskId);
                            listener.onReward(true, false, builder.multipleAmount, builder.baseCoin, builder.taskId);
                            listener.onRewardAdClose(builder.taskId, true);
                            listener.onRewardAdCloseOnly(1);
                            return;
                        }
                        break;
                    }
                    // Check-in sources still fetch an extra token and report the extra coin from
                    // the callback, since no ad will run.
                    if (builder.from == From.CHECK_IN || builder.from == From.CHECK_IN_MORE) {
                        if (extraCoinManager == null) {
                            extraCoinManager = new ExtraCoinManager();
                        }
                        extraCoinManager.reset();
                        if (!builder.skipAdTask) {
                            extraCoinManager.requestExtraTokenWithCallback(builder.taskId, extraToken -> {
                                // 上报该次签到的额外奖励
                                if (!TextUtils.isEmpty(extraToken) && builder != null) {
                                    TempCoinTaskManager.getInstance().reportExtraCoin(builder.taskId, builder.rewardKey, extraToken, builder.baseCoin);
                                }
                            });
                        }
                    }
                    // Every REWARD_AD flow that did not return above is shown as a plain coin
                    // dialog.
                    builder.setType(Type.COIN);
                    break;
            }
        }

        // Each remaining type maps to exactly one first step; dispatchBuilder repeats the same
        // mapping for lottery sources.
        switch (builder.type) {
            case COIN_REWARD_AD:
                showCoinDialog(builder, true, false, false);
                break;
            case REWARD_AD:
                showRewardAd(builder, false);
                break;
            case COIN:
                showCoinDialog(builder, false, false, false);
                break;
        }
    }

    /**
     * 展示金币弹窗
     *
     * @param showAdOrNot 是否展示广告
     * @param isLast      最后被show出来
     */
    private void showCoinDialog(Builder builder, boolean showAdOrNot, boolean isLast, boolean photoAward) {
        // For H5 tasks, errorCode RESULT_CODE_ONE or RESULT_CODE_TWO forces the last-dialog layout
        // even on the first call.
        if (builder.from == From.TASK_H5 && (builder.errorCode == Builder.RESULT_CODE_TWO || builder.errorCode == Builder.RESULT_CODE_ONE)) {
            isLast = true;
        }
        // COIN dialogs count as last, since no ad follows them; other types stay FRONT until the
        // dialog shown after the ad.
        status = currentStatus = (isLast || builder.type == Type.COIN) ? CoinDialogStatus.LAST_DIALOG_SHOW : CoinDialogStatus.FRONT_DIALOG_SHOW;

        final Activity activity = builder.activity;
        // The status is already updated when a finishing activity stops the call here.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        PlayerViewManager.getInstance().pausePlayerView();

        // True while rounds remain. With totalCount 3, showCount 1 and 2 qualify and 3 does not; a
        // totalCount of 0 or 1 never qualifies.
        final boolean showKeepEarningCoin = builder.totalCount > 1 && showCount < builder.totalCount;
        boolean needGuide = showAdOrNot || showKeepEarningCoin || builder.autoClose;
        // A guide is looked up only when the button has no other role (no ad, no further round and
        // no auto close), or always for task "99001".
        CoinDialogGuideModel guideModel = (!needGuide || TextUtils.equals(builder.taskId, "99001")) ? getGuideModel() : null;
        // A found guide forces a manual confirm and turns auto close off, so the guide button
        // cannot be skipped by the countdown.
        if (guideModel != null) {
            builder.setAutoClose(false);
            builder.setNeedConfirm(true);
            needGuide = true;
        }

        // The options are a copy taken now; setters called on the builder after this line do not
        // reach this dialog.
        DialogOptions dialogOptions = builder.toOptions();
        // needGuide selects the dialog variant the factory builds.
        final BaseCoinAdDialog dialog = CoinAdDialogFactory.create(activity, needGuide, isLast, dialogOptions);
        dialog.setOnDismissListener(dialog1 -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        // Button text priority is the ad or auto-close text first, then the next-round text, then
        // the guide text. The first two drop the guide, so it is neither shown nor reported.
        // showCount is bumped when the dialog is built, not when it is clicked.
        if (showAdOrNot || builder.autoClose) {
            dialog.setButtonText(builder.confirmText);
            guideModel = null;
        } else if (showKeepEarningCoin) {
            dialog.setButtonText(builder.secondConfirmText);
            showCount++;
            guideModel = null;
        } else if (guideModel != null) {
            dialog.setShowGuide(true);
            String guideText = guideModel.getText();
            // The marker "#@#" is replaced by the coin value of the guide's task when that task is
            // known; otherwise the text is used unchanged.
            if (!TextUtils.isEmpty(guideText)
                    && !TextUtils.isEmpty(guideModel.getTaskId())
                    && guideText.contains("#@#")) {
                CoinTask coinTask = TempCoinTaskManager.getInstance().getTask(guideModel.getTaskId());
                if (coinTask != null) {
                    guideText = guideText.replace("#@#", String.valueOf(coinTask.getCoin()));
                }
            }
            dialog.setButtonText(guideText);
            String subTitle = CoinDialogUtil.getSubTitle(builder.from);
            if (!TextUtils.isEmpty(subTitle)) {
                builder.setSubtitleText(new SpannableString(subTitle));
            }
            // Action "0" marks the guide as shown; the close and click paths send "2".
            ReportUtil.reportCoinDialogGuide(ReportInfo.newInstance().setTaskId(builder.taskId).setId(guideModel.getTaskId()).setAction("0"));
        }
        // For the special tools group on task "1", an unguided dialog that ends the flow gets the
        // last style and the text "继续赚钱"; any other unguided dialog there gets the first confirm
        // text.
        if (shouldShowLastDialog() && !dialog.isShowGuide()) {
            if (builder.finishOnClose || isLast) {
                dialog.setLastStyle(true);
                dialog.setButtonText("继续赚钱");
            } else {
                dialog.setButtonText(builder.confirmText);
            }
        }
        // Effectively final copies for the anonymous listener, since isLast and guideModel are
        // reassigned above.
        final boolean isLast2 = isLast;
        final CoinDialogGuideModel guideModel2 = guideModel;
        dialog.setCoinAdDialogListener(new BaseCoinAdDialog.CoinAdDialogListener() {

            @Override
            public void onClose() {
                // This builder is the captured parameter, which release() does not clear; once
                // release() has run, only the nulled listener field makes the listener calls below
                // skip.
                if (builder == null) {
                    return;
                }
                if (listener != null) {
                    // COIN dialogs and front COIN_REWARD_AD dialogs report FRONT_DIALOG_CLOSE, and
                    // any last dialog of another type reports LAST_DIALOG_CLOSE_AD_REWARD_SUCCESS.
                    // A front REWARD_AD dialog reports nothing.
                    if (builder.type == Type.COIN || (builder.type == Type.COIN_REWARD_AD && !isLast2)) {
                        listener.onResult(Result.FRONT_DIALOG_CLOSE);
                    } else if (isLast2) {
                        listener.onResult(Result.LAST_DIALOG_CLOSE_AD_REWARD_SUCCESS);
                    }
                }
                // In the special-tools case for task "1", closing never calls onReward; only a
                // last or finishOnClose dialog notifies the listener.
                if (shouldShowLastDialog()) {
                    if (builder.finishOnClose || isLast2) {
                        DLog.debug("CoinDialog", "---  last onDialogClose ");
                        if (listener != null) {
                            listener.onLastCoinDialogClose();
                        }
                    }
                } else {
                    // Otherwise closing pays out through onReward, except on a last COIN_REWARD_AD
                    // dialog, which signals onLastCoinDialogClose instead. That type's front click
                    // has already sent onReward.
                    if (listener != null && (builder.type != Type.COIN_REWARD_AD || !isLast2)) {
                        listener.onReward(isLast2, builder.multipleAmount, builder.baseCoin, builder.taskId);
                        listener.onReward(isLast2, false, builder.multipleAmount, builder.baseCoin, builder.taskId);
                    } else if (listener != null) {
                        DLog.debug("CoinDialog", "---  last onDialogClose ");
                        listener.onLastCoinDialogClose();
                    }
                }

                // Action "2" is the close report; the second argument of getReportType tells
                // whether this was a front dialog.
                ReportUtil.reportCoinDialog(ReportInfo.newInstance().setAction("2").setFrom(CoinDialogUtil.getReportFrom(builder.from))
                        .setType(CoinDialogUtil.getReportType(builder.type, !isLast2)));
                if (guideModel2 != null) {
                    ReportUtil.reportCoinDialogGuide(ReportInfo.newInstance().setTaskId(builder.taskId).setId(guideModel2.getTaskId()).setAction("2"));
                }

                // Every close ends the manager's hold on the builder and the listener.
                release();
            }

            @Override
            public void onCenterButtonClick(boolean isCountDown) {
                if (builder == null) {
                    return;
                }
                if (listener != null) {
                    listener.onCenterButtonClick();
                }
                // A guide button leaves the coin flow: it opens the guide's page and starts no ad
                // or second dialog.
                if (guideModel2 != null) {
                    // 跳转指定页面
                    Uri uri = Uri.parse(guideModel2.getUrl());
                    // Under the timer-video float experiment, guide tasks "5002" and "5003" start
                    // their timers and add the float flag to the uri before it is opened.
                    if (AbTestManager.getInstance().isTimerVideoFloatEnable()) {
                        if (TextUtils.equals(guideModel2.getTaskId(), "5002")) {
                            TimerVideoTaskManager.getInstance().startTimerTask("5002");
                            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                        } else if (TextUtils.equals(guideModel2.getTaskId(), "5003")) {
                            TimerVideoTaskManager.getInstance().startExtraTimerTask("5003");
                            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                        }
                    }
                    RouterUtil.openSpecifiedPage(activity, uri);
                    ReportUtil.reportCoinDialogGuide(ReportInfo.newInstance().setTaskId(builder.taskId).setId(guideModel2.getTaskId()).setAction("2"));
                } else if (builder.autoClose) {
                    if (listener != null) {
                        listener.onCenterOtherTypeButtonClick();
                        if (isCountDown) {
                            listener.onResult(Result.BTN_CLICK_BY_COUNTDOWN);
                        } else {
                            listener.onResult(Result.BTN_CLICK_BY_OTHER_TYPE);
                        }
                    }
                } else {
                    if (isCountDown && listener != null) {
                        listener.onResult(Result.BTN_CLICK_BY_COUNTDOWN);
                    }
                    // The token comes from a request made earlier in this flow; a first dialog
                    // that made no request has none, and the report below is then skipped.
                    String extraToken = null;
                    if (extraCoinManager != null) {
                        extraToken = extraCoinManager.getExtraToken();
                    }
                    // 上报该次签到的额外奖励
                    if ((builder.from == From.CHECK_IN || (builder.from == From.CHECK_IN_MORE && builder.type == Type.REWARD_AD
                            && showCount > 1)) && !TextUtils.isEmpty(extraToken) && !TextUtils.isEmpty(builder.taskId)) {
                        if (!builder.skipAdTask) {
                            TempCoinTaskManager.getInstance().reportExtraCoin(builder.taskId, builder.rewardKey, extraToken, builder.baseCoin);
                        }
                    }

                    // A COIN_REWARD_AD click pays out before the ad, passing true as the second
                    // onReward argument where the close path passes false.
                    if (builder.type == Type.COIN_REWARD_AD) {
                        if (listener != null) {
                            listener.onReward(isLast2, builder.multipleAmount, builder.baseCoin, builder.taskId);
                            listener.onReward(isLast2, true, builder.multipleAmount, builder.baseCoin, builder.taskId);
                        }
                    }
                    // Action "1" is the click report. It always passes false as the second
                    // argument, while the open and close reports pass whether the dialog is a
                    // front one.
                    ReportUtil.reportCoinDialog(ReportInfo.newInstance().setAction("1").setFrom(CoinDialogUtil.getReportFrom(builder.from))
                            .setType(CoinDialogUtil.getReportType(builder.type, false)));

                    // showLastDialog, set by show() for VIP immediate payout or by the caller,
                    // skips the ad. A fresh token is requested and the last dialog opens at once.
                    if (builder.showLastDialog) {
                        if (extraCoinManager == null) {
                            extraCoinManager = new ExtraCoinManager();
                        }
                        extraCoinManager.reset();
                        // skipAdTask gates the request, as at the other request sites.
                        if (!CoinDialogManager.this.builder.skipAdTask) {
                            extraCoinManager.requestExtraTokenWithCallback(builder.taskId, s -> {
                                // 上报该次签到的额外奖励
                                if (!TextUtils.isEmpty(s) && builder != null) {
                                    TempCoinTaskManager.getInstance().reportExtraCoin(builder.taskId, builder.rewardKey, s, builder.baseCoin);
                                }
                            });
                        }
                        // 第二次弹窗时使用 maxCoin 计算
                        builder.setMultipleAmount(CoinDialogUtil.getMultipleCoin(showCount > 1 ? builder.maxCoin : builder.baseCoin));
                        // For example, on the first round showCount is 1 and the amount comes from
                        // baseCoin; once the counter is past 1 it comes from maxCoin. photoAward
                        // true lets the extra-coin block at the end of this method run.
                        showCoinDialog(builder, false, true, true);
                    } else {
                        // Otherwise the ad runs, and its successful close opens the last dialog.
                        showRewardAd(builder, true);
                    }
                }
            }

            @Override
            public void onSecondButtonClick() {
                // The second button only reports its click; it neither closes nor pays anything
                // here.
                if (listener != null) {
                    listener.onResult(Result.BTN_2_CLICK);
                }
            }
        });

        // 设置广告展示位置信息
        AdPlot scene;
        // The medal page id gets its own slot, and a last CHECK_IN dialog gets the check-in last
        // slot; every other case is mapped by source and position.
        if (builder.from == From.TASK_H5 && TextUtils.equals(builder.pageId, "medal_incentive_video_ad")) {
            scene = AdPlot.COIN_MEDAL;
        } else if (builder.from == From.CHECK_IN && isLast) {
            scene = AdPlot.COIN_CHECK_IN_LAST;
        } else {
            scene = CoinDialogUtil.getCoinAdPlot(builder.from, isLast);
        }

        AdPlot coinPlot;
        // The display is recorded with updateLastDialog or updateFrontDialog before the pull-live
        // query, so the query sees this display. coinPlot may become a pull-live slot while scene
        // keeps the plain slot, and the dialog receives both.
        if (isLast) {
            CoinDialogPlAdManager.getInstance().updateLastDialog(builder.from, builder.errorCode);
            if (CoinDialogPlAdManager.getInstance().isPullLiveLast(builder.from, builder.errorCode)) {
                coinPlot = AdPlot.COIN_PULL_LIVE_LAST;
            } else {
                coinPlot = scene;
            }
        } else {
            CoinDialogPlAdManager.getInstance().updateFrontDialog(builder.from);
            if (CoinDialogPlAdManager.getInstance().isPullLiveFront(builder.from)) {
                coinPlot = AdPlot.COIN_PULL_LIVE_FRONT;
            } else {
                coinPlot = scene;
            }
        }
        dialog.setAdPlot(coinPlot, scene);
        // An explicit extraCount wins. Otherwise ad dialogs get 3 in the special tools group, or a
        // value looked up by reward slot and page id. Plain coin dialogs with extraCount 0 get no
        // countdown.
        if (builder.extraCount > 0) {
            dialog.setCountDown(builder.extraCount);
        } else if (showAdOrNot) {
            dialog.setCountDown(ProductUtil.isInSpecialToolsGroup() ? 3 : CoinDialogUtil.getCountDown(CoinDialogUtil.getRewardAdPlot(builder.from), builder.pageId));
        }

        // Action "0" is the open report. It is sent even when the display waits for the coin-task
        // reply below.
        ReportUtil.reportCoinDialog(ReportInfo.newInstance().setAction("0").setFrom(CoinDialogUtil.getReportFrom(builder.from))
                .setType(CoinDialogUtil.getReportType(builder.type, !isLast)));

        // skipAdTask discards the token, which blocks the extra-coin step below.
        String extraToken;
        if (extraCoinManager != null && !builder.skipAdTask) {
            extraToken = extraCoinManager.getExtraToken();
        } else {
            extraToken = null;
        }
        // Only a dialog shown after the ad or after the VIP skip (photoAward true) handles extra
        // coin, and only for COIN_REWARD_AD types or check-in sources that have a token and a task
        // id.
        if (isLast && photoAward && (builder.type == Type.COIN_REWARD_AD
                || builder.from == From.CHECK_IN
                || (builder.from == From.CHECK_IN_MORE && builder.type == Type.REWARD_AD))
                && !TextUtils.isEmpty(extraToken) && !TextUtils.isEmpty(builder.taskId)) {

            // Sources that need a coin task start it with the token and delay showing the dialog
            // until the server replies, so the reply's amount can replace the preset one.
            if (CoinDialogUtil.needStartCoinTask(builder.from)) {
                requestCoinTaskThenShow(builder.taskId, builder.rewardKey, extraToken, activity, dialog);
                return;
            }

            // Other sources report the extra coin and show the dialog right away.
            TempCoinTaskManager.getInstance().reportExtraCoin(builder.taskId, builder.rewardKey, extraToken, builder.baseCoin);
        }

        if (activity != null && !activity.isFinishing()) {
            DialogManager.showDialog(activity, dialog);
        }
    }

    /**
     * Shows the dialog whatever the outcome of the request, unless the activity is gone or
     * finishing by then.
     */
    private void requestCoinTaskThenShow(String taskId, String ext, String photoToken, Activity activity, BaseCoinAdDialog dialog) {
        UserService.startCoinTask(taskId, ext, photoToken).enqueue(new Callback<StartCoinTaskResponse>() {
            @Override
            public void onResponse(Call<StartCoinTaskResponse> call, Response<StartCoinTaskResponse> response) {
                if (activity == null || activity.isFinishing() || dialog == null) {
                    return;
                }
                // Retrofit gives a null body for an error response, so the dialog then shows its
                // preset amount.
                StartCoinTaskResponse startCoinTaskResponse = response.body();
                // Only a positive server amount replaces the shown amount; zero or a missing value
                // keeps the preset.
                if (startCoinTaskResponse != null && startCoinTaskResponse.getData() != null
                        && startCoinTaskResponse.getData().getCoin() > 0) {
                    dialog.setCoinAmount(CoinDialogUtil.getMultipleCoin(startCoinTaskResponse.getData().getCoin()));
                }
                DialogManager.showDialog(activity, dialog);
            }

            @Override
            public void onFailure(Call<StartCoinTaskResponse> call, Throwable t) {
                if (activity == null || activity.isFinishing() || dialog == null) {
                    return;
                }

                DialogManager.showDialog(activity, dialog);
            }
        });
    }

    /**
     * True only when a builder exists, the device is in the special tools group and taskId is
     * exactly "1". It reads the field, so it is false after release().
     */
    private boolean shouldShowLastDialog() {
        return builder != null && ProductUtil.isInSpecialToolsGroup()
                && TextUtils.equals("1", builder.taskId);
    }

    /**
     * 展示激励视频广告
     */
    private void showRewardAd(Builder builder, boolean needCoinDialog) {
        // A token is requested when a dialog will follow the ad or for check-in sources; it is
        // read later through getExtraToken, not through a callback.
        if (needCoinDialog || builder.from == From.CHECK_IN || builder.from == From.CHECK_IN_MORE) {
            if (extraCoinManager == null) {
                extraCoinManager = new ExtraCoinManager();
            }
            extraCoinManager.reset();
            if (!builder.skipAdTask) {
                extraCoinManager.requestExtraToken(builder.taskId);
            }
        }
        final Activity activity = builder.activity;
        // ad position
        AdPlot adPlot = CoinDialogUtil.getRewardAdPlot(builder.from);
        AdPlot scene;
        // A repeat CHECK_IN round (showCount above 1) uses the CHECK_IN_MORE reward slot as its
        // scene.
        if (builder.from == From.CHECK_IN && showCount > 1) {
            scene = CoinDialogUtil.getRewardAdPlot(From.CHECK_IN_MORE);
        } else {
            scene = adPlot;
        }
        final OnRewardAdListener rewardAdListener = new OnRewardAdListener() {
            @Override
            public void onAdShow() {
                // GOLD_EGG ads are left out of the pull-live tracking here and in the request
                // below.
                status = currentStatus = CoinDialogStatus.REWARD_AD_SHOW;
                if (builder.from != From.GOLD_EGG) {
                    CoinDialogPlAdManager.getInstance().onRewardAdShow(builder.from, builder.errorCode);
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean rewardAdSuccess) {
                if (TestEnvironmentUtil.domainSecureOverride) {
                    Log.d("CoinDialog", "onAdClose rewardAdSuccess = " + rewardAdSuccess + ", ");
                }
                // A failed close reports REWARD_AD_FAILED and does nothing else.
                if (listener != null && !rewardAdSuccess) {
                    listener.onResult(Result.REWARD_AD_FAILED);
                }
                if (rewardAdSuccess) {
                    TempCoinTaskManager.getInstance().onRewardAdSuccess();
                    if (listener != null) {
                        listener.onRewardAdClose(builder.taskId, true);
                        listener.onRewardAdCloseOnly(1);
                        // closeAfterReward ends the flow after the ad with RESET status, but only
                        // when a listener is attached; without one the flow goes on to the last
                        // dialog.
                        if (builder.closeAfterReward) {
                            status = currentStatus = CoinDialogStatus.RESET;
                            return;
                        }
                    }
                    // COIN_REWARD_AD uses maxCoin after the first round and baseCoin before it.
                    // REWARD_AD changes the amount only after the first round, and COIN keeps the
                    // existing amount.
                    if (builder.type == Type.COIN_REWARD_AD) {
                        builder.setMultipleAmount(CoinDialogUtil.getMultipleCoin(showCount > 1 ? builder.maxCoin : builder.baseCoin));
                    } else if (builder.type == Type.REWARD_AD && showCount > 1) {
                        builder.setMultipleAmount(CoinDialogUtil.getMultipleCoin(builder.maxCoin));
                    }
                    // 跳过最后一个弹窗
                    if (builder.skipLastDialog) {
                        // The status reset and the reward happen only with a listener. Here a
                        // single onReward overload fires, with isLast true.
                        if (listener != null) {
                            CoinDialogManager.this.status = currentStatus = CoinDialogStatus.RESET;
                            listener.onResult(Result.SHIP_LAST_DIALOG_REWARD_AD_SUCCESS);
                            listener.onReward(true, builder.multipleAmount, builder.baseCoin, builder.taskId);
                        }
                    } else if (!shouldShowLastDialog() || TempCoinTaskManager.getInstance().canShowLastDialog()) {
                        showCoinDialog(builder, false, true, true);
                    }
                }
            }

            @Override
            public void onAdVideoError() {
                if (TestEnvironmentUtil.domainSecureOverride) {
                    Log.d("CoinDialog", "onAdVideoError type = " + builder.type);
                }
                if (listener != null) {
                    listener.onResult(Result.REWARD_AD_FAILED);
                }
                if (builder != null && builder.activity != null && !builder.activity.isFinishing()) {
                    // The top activity is matched by its local class name against a fixed string.
                    Activity topActivity = ActivityTaskManager.getTopActivity();
                    if (topActivity != null && !topActivity.isFinishing() && TextUtils.equals(topActivity.getLocalClassName(),
                            "com.elvenor.advlib.ui.front.InciteADActivity")) {
                        Toast.makeText(builder.activity, "出错了，请重新尝试~", Toast.LENGTH_LONG).show();
                        topActivity.finish();
                    }
                    if (listener != null) {
                        listener.onRewardAdCloseOnly(2);
                    }
                    switch (builder.type) {
                        case REWARD_AD:
                            // Only GOLD_EGG gets a toast here, and onRewardAdClose(false) fires
                            // only when closeAfterReward is also set.
                            if (builder.from == From.GOLD_EGG) {
                                Toast.makeText(builder.activity, "很遗憾没有砸中奖励", Toast.LENGTH_LONG).show();
                                if (listener != null && builder.closeAfterReward) {
                                    listener.onRewardAdClose(builder.taskId, false);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onAdLoadError() {
                // A load error resets the status; a video error leaves whatever status onAdShow
                // set.
                status = currentStatus = CoinDialogStatus.RESET;

                if (TestEnvironmentUtil.domainSecureOverride) {
                    Log.d("CoinDialog", "onAdLoadError type = " + builder.type);
                }
                if (listener != null) {
                    listener.onResult(Result.REWARD_AD_FAILED);
                }
                if (builder != null && builder.activity != null && !builder.activity.isFinishing()) {
                    if (listener != null) {
                        listener.onRewardAdCloseOnly(0);
                    }
                    // COIN_REWARD_AD and most REWARD_AD sources show an error toast, GOLD_EGG gets
                    // its own message, and WITHDRAW_REWARD and COIN show none.
                    switch (builder.type) {
                        case COIN_REWARD_AD:
                            Toast.makeText(builder.activity, "出错了，请重新尝试！", Toast.LENGTH_LONG).show();
                            break;
                        case REWARD_AD:
                            if (builder.from == From.GOLD_EGG) {
                                Toast.makeText(builder.activity, "很遗憾没有砸中奖励！", Toast.LENGTH_LONG).show();
                                if (listener != null && builder.closeAfterReward) {
                                    listener.onRewardAdClose(builder.taskId, false);
                                }
                            } else if (builder.from != From.WITHDRAW_REWARD) {
                                Toast.makeText(builder.activity, "出错了，请重新尝试!", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }

        };

        // Set before the request, so the status reads LOADING until onAdShow or an error callback
        // changes it.
        status = currentStatus = CoinDialogStatus.REWARD_AD_LOADING;

        // Pull-live sources also request an ad on the pull-live slot, with no listener attached to
        // that request.
        if (builder.from != From.GOLD_EGG && CoinDialogPlAdManager.getInstance().isPullLiveReward(builder.from, builder.errorCode)) {
            ComponentManager.getInstance().getApi(IAdQkdApi.class)
                    .requestAd(activity, AdPlot.SPECIAL_REWARD_PULL_LIVE);
        }

        // H5 tasks request by page id and ad source; all other sources request by scene and task
        // id.
        if (builder.from == From.TASK_H5) {
            ComponentManager.getInstance().getApi(IAdQkdApi.class)
                    .requestRewardAdForKey(activity, builder.pageId, builder.adSource,
                            rewardAdListener);
        } else {
            ComponentManager.getInstance().getApi(IAdQkdApi.class)
                    .requestRewardAdWithScene(activity, scene, builder.taskId,
                            rewardAdListener);
        }
    }

    /**
     * Lottery path. With useJumpPage a page opens and no dialog is shown; otherwise the flow
     * dispatches by type without show()'s rewrites.
     */
    private void dispatchBuilder(Builder builder) {
        if (builder.useJumpPage) {
            // Task "6003" opens a web view whose query carries the app id and the device code. The
            // app id falls back to a fixed literal when it is empty.
            if ("6003".equals(builder.taskId)) {
                String appId = CoinDialogUtil.getElvenorId();
                if (TextUtils.isEmpty(appId)) {
                    appId = "YOUR_ELVENOR_ID";
                }
                ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                options.translucentStatusBarEnable = false;
                options.url = String.format("http://cfg.ads.example/hdjump?iclicashid=%s&dc=%s", appId,
                        DeviceUtil.getDeviceCode(ContextUtil.getContext()));
                options.engine = 1;
                AppUtils.openWebView(builder.activity, options);
            } else {
                // Other tasks open the task's jump url with its task id added; an unknown task
                // opens nothing.
                CoinTask task = TempCoinTaskManager.getInstance().getTask(builder.taskId);
                if (task != null) {
                    RouterUtil.openSpecifiedPage(builder.activity, RouterUtil.insertParam(Uri.parse(task.getJumpUrl()), "task_id", task.getTaskId()));
                }
            }
        } else {
            switch (builder.type) {
                case COIN_REWARD_AD:
                    showCoinDialog(builder, true, false, false);
                    break;
                case REWARD_AD:
                    showRewardAd(builder, false);
                    break;
                case COIN:
                    showCoinDialog(builder, false, false, false);
                    break;
            }
        }
    }

    /**
     * Picks the guide shown on the dialog button. Continuous mode takes the first unfinished task
     * after the current one in the experiment list. Normal mode takes either a withdraw guide for
     * task "99001" or the last list entry that matches the current task. The chosen entry's key is
     * then looked up in that task's config list, and the match has the task id written into it.
     */
    private CoinDialogGuideModel getGuideModel() {
        CoinDialogGuideModel guideModel = null;
        // 引导配置
        LinkedHashMap<String, List<CoinDialogGuideModel>> config = CoinDialogGuideManager.getInstance().getGuideModels();
        DLog.debug(LOG_TAG, "111 getCenterBtnGuide config is null = " + (config == null));
        // When both experiments are on, continuous mode wins.
        if (AbTestManager.getInstance().isContinuousGuideEnable()) {
            // 连续引导
            DLog.debug(LOG_TAG, "222 连续引导 curDialog taskId =" + builder.taskId);
            CoinDialogGuideAb guideAb = AbTestManager.getInstance().getContinuousGuideAb();
            if (guideAb != null && guideAb.getGuideList() != null && !guideAb.getGuideList().isEmpty()) {
                DLog.debug(LOG_TAG, "333 连续引导");
                List<CoinDialogGuideModel> guideList = guideAb.getGuideList();
                // j becomes index+1 at the current task and is bumped past finished tasks; it only
                // marks that the current task was seen. For example, with list [A, B, C], current
                // task A, B finished and C not, j goes 1 then 2 and C is chosen.
                int j = -1;
                CoinDialogGuideModel guideAbModel = null;
                for (int i = 0; i < guideList.size(); i++) {
                    CoinDialogGuideModel item = guideList.get(i);
                    DLog.debug(LOG_TAG, "444 连续引导 getTaskId = " + item.getTaskId());
                    if (TextUtils.equals(item.getTaskId(), builder.taskId)) {
                        j = i + 1;
                        DLog.debug(LOG_TAG, "444---11 连续引导 j = " + j);
                    } else if (j > 0) {
                        DLog.debug(LOG_TAG, "444---22 连续引导 j = " + j);
                        boolean isFinished = CoinDialogGuideManager.getInstance().isTaskFinished(item.getTaskId());
                        if (isFinished) {
                            j++;
                        } else {
                            // 当前任务之后第一个未完成的任务
                            guideAbModel = item;
                            break;
                        }
                    }
                }
                // A next task with no config list, or with no key match, yields null.
                if (guideAbModel != null && config != null) {
                    List<CoinDialogGuideModel> model = config.get(guideAbModel.getTaskId());
                    if (model != null && !model.isEmpty()) {
                        for (CoinDialogGuideModel guide : model) {
                            String key = guide.getKey();
                            if (TextUtils.equals(guideAbModel.getKey(), key)) {
                                // The config entry itself is changed, so the stored model keeps
                                // this task id for later calls.
                                guide.setTaskId(guideAbModel.getTaskId());
                                guideModel = guide;
                                break;
                            }
                        }
                    }
                }
            }
            if (guideModel != null) {
                DLog.debug(LOG_TAG, "555 连续引导 getModel" + guideModel.getText() + "，" +
                        " taskid = " + guideModel.getTaskId());
            }
        } else if (AbTestManager.getInstance().isNormalGuideEnable()) {
            // 普通引导
            DLog.debug(LOG_TAG, "--- 普通引导");
            CoinDialogGuideAb guideAb = AbTestManager.getInstance().getNormalGuideAb();
            // The withdraw guide applies only to task "99001" and only after the account has been
            // active for the configured number of days.
            if (guideAb != null && guideAb.isWithdraw()) {
                // 提现引导
                if (TextUtils.equals(builder.taskId, "99001") && config != null) {
                    if (AccountUtil.getInstance().getActiveDays() >= guideAb.getDay()) {
                        List<CoinDialogGuideModel> guideList = guideAb.getGuideList();
                        if (guideList != null && !guideList.isEmpty()) {
                            // 默认文案
                            guideModel = guideList.get(guideList.size() - 1);
                            CoinDialogGuideModel guideAbModel = null;
                            for (CoinDialogGuideModel model : guideList) {
                                // 找出第一个未完成的任务
                                boolean isFinished = CoinDialogGuideManager.getInstance().isTaskFinished(model.getTaskId());
                                if (!isFinished) {
                                    guideAbModel = model;
                                    DLog.debug(LOG_TAG, "--- 提现完成引导 showTask，" +
                                            " getTaskId = " + guideAbModel.getTaskId());
                                    break;
                                }
                            }
                            CoinDialogGuideModel matchedModel = null;
                            if (guideAbModel != null) {// 任务未全部完成
                                List<CoinDialogGuideModel> model = config.get(guideAbModel.getTaskId());
                                if (model != null && !model.isEmpty()) {
                                    for (CoinDialogGuideModel guide : model) {
                                        String key = guide.getKey();
                                        DLog.debug(LOG_TAG, "--- 提现完成引导 guide.getKey = " + guideAbModel.getKey() + ", key = " + key);
                                        if (TextUtils.equals(guideAbModel.getKey(), key)) {
                                            guide.setTaskId(guideAbModel.getTaskId());
                                            matchedModel = guide;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The default survives only when nothing matched and its task id is
                            // empty; otherwise the result is matchedModel, which may be null.
                            if (matchedModel == null && TextUtils.isEmpty(guideModel.getTaskId())) {
                                DLog.debug(LOG_TAG, "--- 提现完成引导 all finished showLast ");
                            } else {
                                guideModel = matchedModel;
                            }
                        }
                    }
                }
            } else {
                if (guideAb != null && guideAb.getGuideList() != null && !guideAb.getGuideList().isEmpty()) {
                    CoinDialogGuideModel guideAbModel = null;
                    // 取最后一个匹配当前任务的配置
                    for (CoinDialogGuideModel model : guideAb.getGuideList()) {
                        DLog.debug(LOG_TAG, "--- 普通引导 getTaskId = " + model.getTaskId() + ", mBuilder.taskId = " + builder.taskId);
                        if (TextUtils.equals(model.getTaskId(), builder.taskId)) {
                            guideAbModel = model;
                        }
                    }
                    if (guideAbModel != null && config != null) {
                        DLog.debug(LOG_TAG, "---111 普通引导 getTaskId = " + guideAbModel.getTaskId() + ", guide.getKey() = " + guideAbModel.getKey());
                        List<CoinDialogGuideModel> model = config.get(guideAbModel.getTaskId());
                        if (model != null && !model.isEmpty()) {
                            for (CoinDialogGuideModel guide : model) {
                                String key = guide.getKey();
                                DLog.debug(LOG_TAG, "---=== 普通引导 guide.getKey = " + guideAbModel.getKey() + ", key = " + key);
                                if (TextUtils.equals(guideAbModel.getKey(), key)) {
                                    guide.setTaskId(guideAbModel.getTaskId());
                                    guideModel = guide;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (guideModel != null) {
                    DLog.debug(LOG_TAG, "---222 普通引导 getModel ");
                }
            }
        }
        // Null when neither experiment is enabled or nothing matched.
        return guideModel;
    }

    /**
     * Returns this manager's status; the static currentStatus may have been overwritten since by
     * another manager.
     */
    public CoinDialogStatus getStatus() {
        return status;
    }

    /**
     * The activity reference is cleared before the builder is dropped; the listener is cleared
     * last. A later show() passes the network check, then returns at the null-builder check.
     */
    public void release() {
        if (builder != null) {
            builder.setActivity(null);
            builder = null;
        }
        setListener(null);
    }

    /**
     * COIN shows a coin dialog only, REWARD_AD runs the ad first, and COIN_REWARD_AD shows a front
     * dialog whose button leads to the ad.
     */
    public enum Type {
        COIN,
        REWARD_AD,
        COIN_REWARD_AD
    }

    /**
     * The reward's source. It selects report values and ad slots and triggers special cases such
     * as TASK_LOTTERY, TASK_H5, CHECK_IN, GOLD_EGG and WITHDRAW_REWARD.
     */
    public enum From { // 金币来源
        TIMER_SPEED_UP,
        GOLD_EGG,
        CHECK_IN,
        CHECK_IN_MORE,
        BUBBLE,
        TASK_LOTTERY,
        TASK_REWARD,
        NEWBIE_DIALOG,
        TASK_REWARD_DOWNLOAD,
        TASK_HOUR,
        TASK_AD_MENU_1,
        TASK_AD_MENU_2,
        TASK_AD_MENU_3,
        TASK_VIDEO,
        TASK_SMALL_VIDEO,
        TASK_WITHDRAW,
        TASK_PERMISSION,
        TASK_PUSH,
        TASK_H5,
        TASK_CHECK_IN_REMIND,
        TASK_COIN_5000,
        TASK_CHARGE,
        TASK_CHARGE_BUBBLE,
        TASK_USER_INTEREST,
        TASK_DEFAULT,
        FEED_STRIPE,
        CALENDAR_DAILY_TASK,
        CALENDAR_RANDOM_TASK,
        WITHDRAW_GO_TASK,
        WITHDRAW_GO_VIDEO,
        WITHDRAW_REWARD,
        WITHDRAW_CASH_REWARD,
        CLEAN_COIN_BUBBLE,
        BROWSER_COIN_BUBBLE,
        CLEAN_TASK_JUNK,
        CLEAN_TASK_SPEED_UP,
        CLEAN_TASK_CPU_COOL,
        CLEAN_TASK_SAVE_POWER,
        CLEAN_TASK_VIDEO,
        CLEAN_TASK_WEACHAT,
        CLEAN_TASK,
        HOME_BIG_BUBBLE,
        HOME_BIG_BUBBLE_PROGRESS,
    }

    public enum Result {
        /**
         * Sent when a COIN dialog or a front COIN_REWARD_AD dialog closes.
         */
        FRONT_DIALOG_CLOSE,
        /**
         * Sent when a last dialog of a type other than COIN closes.
         */
        LAST_DIALOG_CLOSE_AD_REWARD_SUCCESS,
        /**
         * Sent on a failed ad close, on a video error and on a load error.
         */
        REWARD_AD_FAILED,
        /**
         * Sent when skipLastDialog ends the flow after a successful ad.
         */
        SHIP_LAST_DIALOG_REWARD_AD_SUCCESS,
        /**
         * An auto-close dialog's button was clicked by the user rather than by the countdown.
         */
        BTN_CLICK_BY_OTHER_TYPE,
        BTN_CLICK_BY_COUNTDOWN,                         // 倒计时结束的点击
        /**
         * The second button was clicked.
         */
        BTN_2_CLICK
    }

    /**
     * A copy of the builder made by toOptions() each time a dialog is built. It leaves out
     * adSource, skipLastDialog and skipAdTask, which only the manager reads.
     */
    public static class DialogOptions {
        private SpannableString titleText;      // 标题
        private SpannableString subtitleText;   // 子标题
        /**
         * The field defaults here are always replaced by the constructor, which copies the
         * builder's values; those carry the same defaults unless a setter changed them.
         */
        private String confirmText = "金币翻倍";    // 确认文字
        private String secondConfirmText = "金币再翻倍"; // 再次金币翻倍
        private int totalCount;
        private String taskId;                  // 任务id
        private String rewardKey;               // 奖励key
        private int multipleAmount;
        private int coinAmount;
        private boolean needConfirm;
        private boolean showNext = true;
        private int baseCoin;
        private int maxCoin;
        private From from;
        private Type type;
        private Activity activity;
        private boolean useJumpPage;            // 跳转到落地页面
        private boolean closeAfterReward;
        private boolean autoClose;
        private Rect clickRect;
        private boolean hasExtraCoin;
        private boolean showLastDialog;
        private boolean skipAd;
        private String pageId;
        private boolean finishOnClose;
        private String extraTaskId;
        private boolean shipLast;
        private int errorCode;
        private boolean showGuide;
        private String extraParam;
        private int extraCount;
        private CompoundButton.OnCheckedChangeListener checkedListener;
        private boolean awardExtraAnima;

        /**
         * Copies every option field from the builder; the fields are reassigned, so later builder
         * setters do not reach this copy.
         */
        public DialogOptions(Builder builder) {
            this.awardExtraAnima = builder.awardExtraAnima;
            this.titleText = builder.titleText;
            this.subtitleText = builder.subtitleText;
            this.confirmText = builder.confirmText;
            this.secondConfirmText = builder.secondConfirmText;
            this.totalCount = builder.totalCount;
            this.taskId = builder.taskId;
            this.rewardKey = builder.rewardKey;
            this.multipleAmount = builder.multipleAmount;
            this.coinAmount = builder.coinAmount;
            this.needConfirm = builder.needConfirm;
            this.showNext = builder.showNext;
            this.baseCoin = builder.baseCoin;
            this.maxCoin = builder.maxCoin;
            this.from = builder.from;
            this.type = builder.type;
            this.activity = builder.activity;
            this.useJumpPage = builder.useJumpPage;
            this.closeAfterReward = builder.closeAfterReward;
            this.autoClose = builder.autoClose;
            this.clickRect = builder.clickRect;
            this.hasExtraCoin = builder.hasExtraCoin;
            this.showLastDialog = builder.showLastDialog;
            this.pageId = builder.pageId;
            this.checkedListener = builder.checkedListener;
            this.finishOnClose = builder.finishOnClose;
            this.extraTaskId = builder.extraTaskId;
            this.shipLast = builder.shipLast;
            this.errorCode = builder.errorCode;
            this.showGuide = builder.showGuide;
            this.skipAd = builder.skipAd;
            this.extraParam = builder.extraParam;
            this.extraCount = builder.extraCount;
        }

        public SpannableString getTitleText() {
            return titleText;
        }

        public SpannableString getSubtitleText() {
            return subtitleText;
        }

        public boolean isAwardExtraAnima() {
            return awardExtraAnima;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public String getSecondConfirmText() {
            return secondConfirmText;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getRewardKey() {
            return rewardKey;
        }

        public int getMultipleAmount() {
            return multipleAmount;
        }

        public int getCoinAmount() {
            return coinAmount;
        }

        public boolean isNeedConfirm() {
            return needConfirm;
        }

        public boolean isShowNext() {
            return showNext;
        }

        public int getBaseCoin() {
            return baseCoin;
        }

        public int getMaxCoin() {
            return maxCoin;
        }

        public From getFrom() {
            return from;
        }

        public Type getType() {
            return type;
        }

        public Activity getActivity() {
            return activity;
        }

        public boolean isUseJumpPage() {
            return useJumpPage;
        }

        public boolean isCloseAfterReward() {
            return closeAfterReward;
        }

        public boolean isAutoClose() {
            return autoClose;
        }

        public Rect getClickRect() {
            return clickRect;
        }

        public boolean isHasExtraCoin() {
            return hasExtraCoin;
        }

        public boolean isShowLastDialog() {
            return showLastDialog;
        }

        public String getPageId() {
            return pageId;
        }

        public boolean isFinishOnClose() {
            return finishOnClose;
        }

        /**
         * The only setter here. It changes this copy and leaves the builder untouched.
         */
        public void setFinishOnClose(boolean finishOnClose) {
            this.finishOnClose = finishOnClose;
        }

        public String getExtraTaskId() {
            return extraTaskId;
        }

        public boolean isShipLast() {
            return shipLast;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public boolean isShowGuide() {
            return showGuide;
        }

        public boolean isSkipAd() {
            return skipAd;
        }

        public String getExtraParam() {
            return extraParam;
        }

        public int getExtraCount() {
            return extraCount;
        }

        public CompoundButton.OnCheckedChangeListener getCheckedListener() {
            return checkedListener;
        }
    }

    /**
     * A mutable, fluent configuration. build() wraps this same instance, so changes the manager
     * makes during the flow are visible to any other holder.
     */
    public static class Builder {

        /**
         * errorCode values that, for TASK_H5, make the first dialog use the last layout.
         */
        static final int RESULT_CODE_ONE = 10001;
        static final int RESULT_CODE_TWO = 10002;

        private SpannableString titleText;
        private SpannableString subtitleText;
        private String confirmText = "金币翻倍";
        private String secondConfirmText = "金币再翻倍";
        /**
         * The number of front rounds; above 1 it enables the next-round button text.
         */
        private int totalCount;
        private String taskId;  // 任务id
        /**
         * Read only for TASK_H5 ad requests.
         */
        private String adSource;
        private String rewardKey;  // 奖励key
        /**
         * Recomputed by the manager after the ad or the VIP skip, from baseCoin or maxCoin.
         */
        private int multipleAmount;
        private int coinAmount;
        private boolean needConfirm;
        private boolean showNext = true;
        /**
         * The first-round award. Zero may turn a rewarded dialog into a plain one in show().
         */
        private int baseCoin;
        /**
         * The award used once the round counter is past 1.
         */
        private int maxCoin;
        private From from;            // 来源
        private Type type;            // 类型
        private Activity activity;
        private boolean useJumpPage;         // 是否跳转到落地页面
        /**
         * Ends the flow right after a successful ad, or without any ad under immediate payout,
         * when a listener is attached.
         */
        private boolean closeAfterReward;
        private boolean autoClose;
        private Rect clickRect;
        private boolean hasExtraCoin;
        /**
         * Makes the front click open the last dialog directly, without an ad.
         */
        private boolean showLastDialog;
        private boolean skipLastDialog;         // 跳过最后一个弹窗
        /**
         * Blocks extra-token requests and extra-coin reports.
         */
        private boolean skipAdTask;
        /**
         * Selects the H5 ad key, the medal slot and the countdown lookup.
         */
        private String pageId;
        private boolean finishOnClose;
        private String extraTaskId;
        private boolean shipLast;
        /**
         * Read for the H5 layout rule and for the pull-live slot decisions.
         */
        private int errorCode;
        private boolean showGuide;
        private boolean skipAd;
        private String extraParam;
        /**
         * When positive, overrides the computed countdown.
         */
        private int extraCount;
        private CompoundButton.OnCheckedChangeListener checkedListener;
        private boolean awardExtraAnima;

        /** The subtitle (the award's extra text) pulses to draw the eye. */
        public Builder setAwardExtraAnima(boolean awardExtraAnima) {
            this.awardExtraAnima = awardExtraAnima;
            return this;
        }

        public Builder setTitleText(SpannableString titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setMultipleAmount(int multipleAmount) {
            this.multipleAmount = multipleAmount;
            return this;
        }

        public Builder setNeedConfirm(boolean needConfirm) {
            this.needConfirm = needConfirm;
            return this;
        }

        public int getCoinAmount() {
            return this.coinAmount;
        }

        /** The coins the dialog shows. */
        public Builder setCoin(int coin) {
            this.coinAmount = coin;
            return this;
        }

        public Builder setShowNext(boolean showNext) {
            this.showNext = showNext;
            return this;
        }

        public Builder setSubtitleText(SpannableString subtitleText) {
            this.subtitleText = subtitleText;
            return this;
        }

        public Builder setBaseCoin(int baseCoin) {
            this.baseCoin = baseCoin;
            return this;
        }

        public Builder setFrom(From from) {
            this.from = from;
            return this;
        }

        /**
         * The manager may overwrite this during show().
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setUseJumpPage(boolean b) {
            this.useJumpPage = b;
            return this;
        }

        public Builder setCloseAfterReward(boolean closeAfterReward) {
            this.closeAfterReward = closeAfterReward;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setSecondConfirmText(String secondConfirmText) {
            this.secondConfirmText = secondConfirmText;
            return this;
        }

        public Builder setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public Builder setMaxCoin(int maxCoin) {
            this.maxCoin = maxCoin;
            return this;
        }

        public Builder setRewardKey(String rewardKey) {
            this.rewardKey = rewardKey;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setClickRect(Rect clickRect) {
            this.clickRect = clickRect;
            return this;
        }

        public Builder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public Builder setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
            this.checkedListener = checkedListener;
            return this;
        }

        public Builder setHasExtraCoin(boolean hasExtraCoin) {
            this.hasExtraCoin = hasExtraCoin;
            return this;
        }

        public Builder setShowLastDialog(boolean showLastDialog) {
            this.showLastDialog = showLastDialog;
            return this;
        }

        public Builder setSkipLastDialog(boolean skipLastDialog) {
            this.skipLastDialog = skipLastDialog;
            return this;
        }

        public Builder setSkipAdTask(boolean skipAdTask) {
            this.skipAdTask = skipAdTask;
            return this;
        }

        public Builder setFinishOnClose(boolean finishOnClose) {
            this.finishOnClose = finishOnClose;
            return this;
        }

        public Builder setExtraTaskId(String extraTaskId) {
            this.extraTaskId = extraTaskId;
            return this;
        }

        public Builder setShipLast(boolean shipLast) {
            this.shipLast = shipLast;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
            return this;
        }

        public Builder setSkipAd(boolean skipAd) {
            this.skipAd = skipAd;
            return this;
        }

        public Builder setExtraParam(String extraParam) {
            this.extraParam = extraParam;
            return this;
        }

        public Builder setExtraCount(int extraCount) {
            this.extraCount = extraCount;
            return this;
        }

        /**
         * Builds a new copy on each call, taken at dialog build time.
         */
        private DialogOptions toOptions() {
            return new DialogOptions(this);
        }

        /**
         * The manager keeps and changes this same Builder.
         */
        public CoinDialogManager build() {
            return new CoinDialogManager(this);
        }
    }
}
