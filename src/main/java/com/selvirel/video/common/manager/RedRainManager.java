/*
 * Drives one shared red-envelope rain entry view. Binding a view wires its click handling and
 * countdown listener, then fetches the rain state from the server. The response decides whether
 * the view shows, stores the model that clicks read, and either starts a countdown whose ticks
 * write the remaining time into the view or shows the plain label. When the countdown finishes the
 * state is fetched again, and unbindView drops the view so that late callbacks do nothing.
 */
package com.selvirel.video.common.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.api.account.IAccountApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.RedRainModel;
import com.selvirel.sdk.user.model.RedRainResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.StringUtils;
import com.selvirel.video.common.R;
import com.selvirel.video.common.widget.RedRainView;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.manager.bubble.HourCoinBubbleCountdown;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

/**
 * cause: 红包雨
 */
public class RedRainManager implements HourCoinBubbleCountdown.CountDownListener {

    private HourCoinBubbleCountdown countdown;
    private RedRainView redRainView;

    /**
     * Last model that said to show the rain; a later hidden or failed response leaves it in place.
     */
    private RedRainModel model;

    /**
     * With the holder idiom the instance is created the first time this is called, and class
     * loading makes that creation happen only once.
     */
    public static RedRainManager getInstance() {
        return RedRainManager.Holder.INSTANCE;
    }

    public void bindView(RedRainView view) {
        redRainView = view;
        if (countdown == null) {
            countdown = new HourCoinBubbleCountdown();
        }
        countdown.addListener(this);
        // Clicks do nothing until a response has set model, and a logged-out user gets the login
        // flow instead of the reward.
        view.setOnClickListener(v -> {
            if (model != null) {
                boolean isCountDown = model.isCountDown();
                if (!AccountUtil.getInstance().isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "113");
                    bundle.putString("extra_login_dialog_fragment_title", StringUtils.getString(R.string.str_login_title_get_more_coin));
                    ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(bundle);

                } else {
                    ReportUtil.create(11013)
                            .put("action", "1")
                            .put("status", isCountDown ? "1" : "0")
                            .report();
                    if (isCountDown) {
                        ToastUtil.show("还没到领取时间");
                    } else {
                        // The cast requires the view to sit inside an Activity context.
                        RouterUtil.openSpecifiedPage((Activity) view.getContext(), Uri.parse(model.getJumpUrl()));
                    }
                }
            }
        });
        loadRedRain();
    }

    public void loadRedRain() {
        if (redRainView == null) {
            return;
        }
        UserService.getRedRain()
                .enqueue(new Callback<RedRainResponse>() {
                    @Override
                    public void onResponse(Call<RedRainResponse> call, Response<RedRainResponse> response) {
                        // The request can finish after unbindView, so the view is checked again
                        // before use.
                        if (redRainView == null) {
                            return;
                        }
                        RedRainResponse body = response.body();
                        // A missing body or missing data hides the entry, the same as a network
                        // failure does.
                        if (body == null || body.getData() == null) {
                            setRedRainVisible(false);
                            return;
                        }
                        RedRainModel model = body.getData();
                        if (!model.isShowRain()) {
                            setRedRainVisible(false);
                        } else {
                            ReportUtil.create(11013)
                                    .put("action", "0")
                                    .report();
                            setRedRainVisible(true);
                            RedRainManager.this.model = model;
                            boolean countDown = model.isCountDown();
                            redRainView.setCover(model.getCoverUrl());
                            if (countDown) {
                                if (RedRainManager.this.countdown == null) {
                                    countdown = new HourCoinBubbleCountdown();
                                }
                                // getLastTime is treated as seconds: a value of 90 becomes a 90000
                                // ms countdown that ticks every 1000 ms.
                                countdown.start(model.getLastTime() * 1000, 1000L);
                            } else {
                                redRainView.setTips("红包雨");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RedRainResponse> call, Throwable t) {
                        setRedRainVisible(false);
                    }

                    private void setRedRainVisible(boolean visible) {
                        if (redRainView != null) {
                            redRainView.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }


    @Override
    public void onTick(long timeMillis) {
        if (redRainView != null) {
            // Each tick shows the remaining milliseconds formatted as a time string.
            redRainView.setTips(DateAndTimeUtils.getInstance().formatTime(timeMillis));
        }
    }

    // Countdown over: reset the tip and reload the state shortly after
    @Override
    public void onFinish() {
        if (redRainView != null) {
            redRainView.setTips("红包雨");
            // The delayed reload goes through loadRedRain, which returns early if the view was
            // unbound in the meantime.
            redRainView.postDelayed(this::loadRedRain, 1000);
        }
    }

    public void unbindView() {
        this.redRainView = null;
        // Dropping the countdown means the next bindView builds a new one and registers this
        // manager on it.
        if (countdown != null) {
            countdown.removeListener(this);
            countdown = null;
        }
    }

    private static final class Holder {
        private static final RedRainManager INSTANCE = new RedRainManager();
    }
}
