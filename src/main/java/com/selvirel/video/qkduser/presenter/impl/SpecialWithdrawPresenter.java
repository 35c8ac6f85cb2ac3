/*
 * Drives a withdraw page by sending user-API requests and reacting to their results, which arrive
 * as UserEvent objects on the main thread through EventBus. Most actions first read an access
 * token from CoinTaskManager. If no valid token exists, they request a token with status 0 and do
 * not perform the action. When a successful token event comes back with status 1, startInfoRequest
 * clears both cached models and sends the bind-info and single-index requests. Each of those
 * responses stores its model and passes both current models to the view. Responses are matched to
 * their own request field by requestId, and a login event reaches the view only after
 * markLoginPending.
 */
package com.selvirel.video.qkduser.presenter.impl;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.StringResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.BindPhoneModelResponse;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.model.WechatInfoForWithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawBindResponse;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawSingleIndexResponse;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.load.BasePresenter;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.view.IWithdrawView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialWithdrawPresenter extends BasePresenter<IWithdrawView> implements IWithdrawPresenter {

    public static final String TAG = "SpecialWithdraw";

    // Flag sent with the token request and returned in UserEvent.ext; 1 reloads the page info afterwards
    private static final int STATUS_NO_TOKEN = 0;
    private static final int STATUS_HAS_TOKEN = 1;

    private IWithdrawView view;
    /**
     * Each field holds only the latest request of its group, and onWithdrawEvent drops events with
     * a different requestId. actionRequest is shared by six actions, so starting a new action
     * before the previous one answers causes the earlier response to be ignored.
     */
    private EMRequest bindRequest, singleIndexRequest, actionRequest, exchangeRequest;
    /**
     * Both models are reset to null in startInfoRequest and refilled by their response handlers.
     * The view always receives them as a pair, so one of them can still be null.
     */
    private WithdrawBindModel bindModel;
    private WithdrawSkuModel skuModel;
    /**
     * Set by markLoginPending and cleared on the next login event. This way one mark yields
     * at most one loginSuccess call.
     */
    private boolean pendingLoginSuccess = false;

    public SpecialWithdrawPresenter(IWithdrawView view) {
        super(view);
        // A separate reference is kept so onDestroy can null it. onWithdrawEvent and
        // onLoginOrLogoutEvent check it before touching the view.
        this.view = view;
    }

    @Override
    public void loadWithdrawInfo() {
        // No data is loaded here directly. The page info loads later in handleTokenResult, after a
        // successful token event returns this status.
        sendState(STATUS_HAS_TOKEN);
    }

    @Override
    public void onStateChange(String sstoken, String actoken, boolean hasWechat) {

    }

    @Override
    public WithdrawPayIndexModel getPayIndexModel() {
        return null;
    }

    @Override
    public WithdrawBindModel getBindModel() {
        return bindModel;
    }

    @Override
    public void bindPhone(String phone, String smsCode) {
        String accessToken = getAccessToken();
        // Without a valid token, only a token request with status 0 is sent. That status does not
        // trigger a reload, and the phone binding is not retried, so the caller must invoke it
        // again.
        if (!TextUtils.isEmpty(accessToken)) {
            actionRequest = QkdApi.getUserApi().bindPhone(accessToken, phone, smsCode);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    @Override
    public void fastBindPhone(String phone, String imgCode) {
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            actionRequest = QkdApi.getUserApi().fastBindPhone(accessToken, phone, imgCode);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    @Override
    public void bindWechat(WechatInfoForWithdraw wechatInfo) {
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            // The result arrives as event type 97. Like the other actions, it overwrites
            // actionRequest.
            actionRequest = QkdApi.getUserApi().bindWechat(accessToken, wechatInfo);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    @Override
    public void doWithdraw(String smsCode) {
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            actionRequest = QkdApi.getUserApi().doWithdraw(accessToken, smsCode);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    @Override
    public void bindPhoneConfirm(String phone, String smsCode, String nonce) {
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            actionRequest = QkdApi.getUserApi().bindPhoneConfirm(accessToken, phone, smsCode, nonce);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    @Override
    public void sendSmsCode(String phone, String imgCode) {
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            actionRequest = QkdApi.getUserApi().sendBindPhoneSmsCode(accessToken, phone, imgCode);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    /**
     * Returns null when there is no token model or the model reports invalid. Callers treat null
     * and empty alike through TextUtils.isEmpty.
     */
    private String getAccessToken() {
        QappTokenModel tokenModel = CoinTaskManager.getInstance().getQappToken();
        if (tokenModel != null && tokenModel.isValid()) {
            return tokenModel.getAccessToken();
        }
        return null;
    }

    private void sendState(int state) {
        QkdApi.getUserApi().requestQappToken(state);
    }

    private void loadBindInfo(String accessToken) {
        bindRequest = QkdApi.getUserApi().loadWithdrawBindInfo(accessToken);
    }

    private void loadSingleIndex() {
        singleIndexRequest = QkdApi.getUserApi().loadWithdrawSingleIndex();
    }

    @Override
    public void loadBindStatus() {
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            // On success, event type 93 updates bindModel and pushes both models to the view. No
            // single-index request is made here.
            loadBindInfo(accessToken);
        } else {
            sendState(STATUS_NO_TOKEN);
        }
    }

    @Override
    public void markLoginPending() {
        this.pendingLoginSuccess = true;
    }

    @Override
    public void doExchange(String skuId, String authCode) {
        // Sent without any access token check. The result is matched under event type 143 against
        // exchangeRequest.
        exchangeRequest = QkdApi.getUserApi().doExchange(skuId, authCode);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, onWithdrawEvent returns at its first check, and onLoginOrLogoutEvent skips
        // loginSuccess.
        view = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Logout events leave pendingLoginSuccess unchanged, so a mark survives until the next
        // login event.
        if (event.type == LoginOrLogoutEvent.TYPE_LOGIN) {
            if (AccountUtil.getInstance().isLogin()) {
                if (pendingLoginSuccess && this.view != null) {
                    this.view.loginSuccess();
                }
            }
            // Cleared on every login event, even when not logged in, so a stale mark cannot fire
            // on a later login.
            pendingLoginSuccess = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent userEvent) {
        // Every event type is ignored once the view is gone, including token results, so no reload
        // starts after destroy.
        if (view == null) return;
        switch (userEvent.type) {
            case 91:
                // Token events are not matched by requestId, so any type-91 event on the bus is
                // handled here. ext carries the status that was passed to requestQappToken.
                QappTokenResponse tokenResponse = (QappTokenResponse) userEvent.data;
                String failureTip = null;
                if (tokenResponse != null) {
                    failureTip = tokenResponse.getErrmsg();
                }
                if (userEvent.success) {
                    handleTokenResult(true, failureTip, (int) userEvent.ext);
                } else {
                    handleTokenResult(false, failureTip, (int) userEvent.ext);
                }
                break;
            case 93:
                // A bind response from an earlier load is ignored once startInfoRequest has
                // replaced bindRequest.
                if (bindRequest != null && bindRequest.requestId == userEvent.requestId) {
                    WithdrawBindResponse bindResponse = (WithdrawBindResponse) userEvent.data;
                    if (userEvent.success && bindResponse != null) {
                        handleBindResponse(true, bindResponse, view);
                    } else {
                        handleBindResponse(false, bindResponse, view);
                    }
                }
                break;
            case 142:
                if (singleIndexRequest != null && singleIndexRequest.requestId == userEvent.requestId) {
                    WithdrawSingleIndexResponse singleIndexResponse = (WithdrawSingleIndexResponse) userEvent.data;
                    if (userEvent.success && singleIndexResponse != null) {
                        handleSingleIndexResponse(true, singleIndexResponse, view);
                    } else {
                        handleSingleIndexResponse(false, singleIndexResponse, view);
                    }
                }
                break;
            case 100:
                // Cases 100, 97, 98, 99, 95 and 96 all compare against actionRequest. Each case
                // casts data to the response type it expects and calls the success callback only
                // when data is non-null. Otherwise it reports the event's msg and code.
                if (actionRequest != null && actionRequest.requestId == userEvent.requestId) {
                    StringResponse response = (StringResponse) userEvent.data;
                    if (userEvent.success && response != null) {
                        view.bindPhoneConfirmSuccess();
                    } else {
                        view.bindPhoneConfirmFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
            case 97:
                if (actionRequest != null && actionRequest.requestId == userEvent.requestId) {
                    WechatInfoForWithdrawResponse bindWechatResponse = (WechatInfoForWithdrawResponse) userEvent.data;
                    if (userEvent.success && bindWechatResponse != null) {
                        view.bindWechatSuccess();
                    } else {
                        view.bindWechatFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
            case 98:
                if (actionRequest != null && actionRequest.requestId == userEvent.requestId) {
                    WithdrawResponse withdrawResponse = (WithdrawResponse) userEvent.data;
                    if (userEvent.success && withdrawResponse != null) {
                        // The view receives the response's data object, not the wrapper.
                        view.doWithdrawSuccess(withdrawResponse.getData());
                    } else {
                        view.doWithdrawFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
            case 99:
                if (actionRequest != null && actionRequest.requestId == userEvent.requestId) {
                    SmsCodeModelResponse smsCodeModelResponse = (SmsCodeModelResponse) userEvent.data;
                    if (userEvent.success && smsCodeModelResponse != null) {
                        view.bindPhoneSmsCodeSuccess(smsCodeModelResponse.getData());
                    } else {
                        view.bindPhoneSmsCodeFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
            case 95:
                if (actionRequest != null && actionRequest.requestId == userEvent.requestId) {
                    BindPhoneModelResponse bindPhoneModelResponse = (BindPhoneModelResponse) userEvent.data;
                    if (userEvent.success && bindPhoneModelResponse != null) {
                        view.bindPhoneSuccess(bindPhoneModelResponse.getData());
                    } else {
                        view.bindPhoneFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
            case 96:
                if (actionRequest != null && actionRequest.requestId == userEvent.requestId) {
                    StringResponse fastBindPhoneModelResponse = (StringResponse) userEvent.data;
                    if (userEvent.success && fastBindPhoneModelResponse != null) {
                        view.fastBindPhoneSuccess();
                    } else {
                        view.fastBindPhoneFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
            case 143:
                if (exchangeRequest != null && exchangeRequest.requestId == userEvent.requestId) {
                    Response exchangeResponse = (Response) userEvent.data;
                    if (userEvent.success && exchangeResponse != null) {
                        view.doExchangeSuccess();
                    } else {
                        view.doExchangeFailed(userEvent.msg, userEvent.code);
                    }
                }
                break;
        }
    }

    /**
     * On failure the view is not notified. A toast is shown only if the response has a non-empty
     * message, and bindModel keeps its previous value, which is null after startInfoRequest.
     */
    private void handleBindResponse(boolean success, WithdrawBindResponse response, IWithdrawView view) {
        if (success && response != null) {
            bindModel = response.getData();
            if (view != null) {
                view.onSinglePageInfoSuccess(bindModel, skuModel);
            }
        } else {
            String tipInfo = null;
            if (response != null) {
                tipInfo = response.getMessage();
            }
            if (!TextUtils.isEmpty(tipInfo)) {
                ToastUtil.show(ContextUtil.getContext(), tipInfo);
            }
        }
    }

    /**
     * Mirrors handleBindResponse for skuModel. It passes the bind model too, so whichever response
     * arrives second gives the view both models.
     */
    private void handleSingleIndexResponse(boolean success, WithdrawSingleIndexResponse response, IWithdrawView view) {
        if (success && response != null) {
            skuModel = response.getData();
            if (view != null) {
                view.onSinglePageInfoSuccess(bindModel, skuModel);
            }
        } else {
            String tipInfo = null;
            if (response != null) {
                tipInfo = response.getMessage();
            }
            if (!TextUtils.isEmpty(tipInfo)) {
                ToastUtil.show(ContextUtil.getContext(), tipInfo);
            }
        }
    }

    /**
     * Only status 1 with success starts a reload. For example, success with status 0 does nothing,
     * and failure with an empty errmsg shows nothing. The token is read again from CoinTaskManager
     * rather than from the event.
     */
    private void handleTokenResult(boolean success, String failureTip, int status) {
        if (success) {
            if (status == STATUS_HAS_TOKEN) {
                QappTokenModel tokenModel = CoinTaskManager.getInstance().getQappToken();
                String accessToken = null;
                if (tokenModel != null) {
                    accessToken = tokenModel.getAccessToken();
                }
                // The token's validity is not checked here. Only an empty or null token stops the
                // reload inside startInfoRequest.
                startInfoRequest(accessToken);
            }
        } else {
            if (!TextUtils.isEmpty(failureTip)) {
                ToastUtil.show(ContextUtil.getContext(), failureTip);
            }
        }
    }

    private void startInfoRequest(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            DLog.debug(TAG, "start info request failure sstoken is null");
            return;
        }
        DLog.debug(TAG, "start info request with sstoken");
        // Clearing both models first keeps a stale model from an earlier load out of the new pair.
        // The two responses can arrive in either order, so the view gets two
        // onSinglePageInfoSuccess calls. For example, if bind info arrives first, the view gets
        // (bindModel, null), then (bindModel, skuModel).
        bindModel = null;
        skuModel = null;
        loadBindInfo(accessToken);
        loadSingleIndex();
    }

}
