/*
 * Drives a withdrawal page. It sends user-API calls for phone and WeChat binding, withdrawing,
 * exchanging, SMS codes and page info, and later receives each result as a UserEvent on the main
 * thread. Most calls first need a valid access token from CoinTaskManager. Without one, the
 * presenter asks for a token and tags the request with an action code that returns in event.ext.
 * Results are matched to the stored request handles by requestId. The bind and pay-index models
 * are cached so the page can be redrawn when either arrives. The view reference is dropped on
 * destroy, after which events are ignored.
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
import com.selvirel.sdk.user.model.WithdrawPayIndexResponse;
import com.selvirel.sdk.user.model.WithdrawResponse;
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

public class RedPacketWithdrawPresenter extends BasePresenter<IWithdrawView> implements IWithdrawPresenter {

    /**
     * Log tag used when starting the page-info requests.
     */
    public final static String SPECIAL_WITHDRAW_TAG = "SpecialWithdraw";

    /**
     * Own reference to the view, set to null on destroy. onWithdrawEvent reads it first and
     * returns when it is null.
     */
    private IWithdrawView view;

    /**
     * Handle of the latest bind-status request. Type-93 events count only when their requestId
     * matches it.
     */
    private EMRequest bindRequest;

    /**
     * Shared by bindPhone, fastBindPhone, bindWechat, doWithdraw, requestSmsCode and doExchange. A
     * new call to any of them replaces the handle, so an earlier call's result no longer matches
     * and is dropped.
     */
    private EMRequest withdrawRequest;

    /**
     * Handle of the latest pay-index request, matched against type-146 events.
     */
    private EMRequest payIndexRequest;

    /**
     * Set only by requestExchange and matched against type-147 events. doExchange goes through
     * withdrawRequest instead.
     */
    private EMRequest exchangeRequest;

    /**
     * Set by markLoginPending. The next login event clears it, whether or not loginSuccess is
     * sent.
     */
    private boolean loginPending = false;

    /**
     * Carried through requestQappToken and back in event.ext. Only ACTION_RELOAD continues into
     * loading the page info once a token arrives. ACTION_LOGIN only obtains the token, so the
     * user's action has to be issued again.
     */
    private static final int ACTION_LOGIN = 0;
    private static final int ACTION_RELOAD = 1;

    /**
     * Cached parts of the page. Each successful response passes both to onPageInfoSuccess, so
     * whichever arrives first is shown with the other still null.
     */
    private WithdrawBindModel bindModel;

    private WithdrawPayIndexModel payIndexModel;

    public RedPacketWithdrawPresenter(IWithdrawView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void loadWithdrawInfo() {
        // Always fetches a fresh token with ACTION_RELOAD, even if a valid one is cached. Page
        // info loads only after the type-91 event reports success.
        requestUserState(ACTION_RELOAD);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        super.onDestroy();
        // With view cleared, every later event returns at the top of onWithdrawEvent.
        view = null;
    }

    @Override
    public WithdrawBindModel getBindModel() {
        return bindModel;
    }

    @Override
    public WithdrawPayIndexModel getPayIndexModel() {
        return null;
    }

    @Override
    public void bindPhone(String phoneNumber, String smsCode) {
        // The same pattern holds for each user action below. With a cached valid token, the call
        // is sent and its handle replaces withdrawRequest. Otherwise only a token fetch starts,
        // and the action itself is not sent.
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            withdrawRequest = QkdApi.getUserApi().bindPhone(ssToken, phoneNumber, smsCode);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    @Override
    public void fastBindPhone(String platformName, String phoneNumber) {
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            withdrawRequest = QkdApi.getUserApi().fastBindPhone(ssToken, platformName, phoneNumber);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    @Override
    public void bindWechat(WechatInfoForWithdraw info) {
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            withdrawRequest = QkdApi.getUserApi().bindWechat(ssToken, info);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    @Override
    public void doWithdraw(String id) {
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            withdrawRequest = QkdApi.getUserApi().doWithdraw(ssToken, id);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    @Override
    public void requestSmsCode(String phoneNumber, String locale, String alias) {
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            withdrawRequest = QkdApi.getUserApi().requestSmsCode(ssToken, phoneNumber, locale, alias);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    @Override
    public void doExchange(String id, String alias) {
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            withdrawRequest = QkdApi.getUserApi().doExchange(ssToken, id, alias);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    /**
     * Returns null when no token is cached or isValid is false. Callers treat that like an empty
     * token via TextUtils.isEmpty.
     */
    private String getAccessToken() {
        String ssToken = null;
        QappTokenModel model = CoinTaskManager.getInstance().getQappToken();
        if (model != null && model.isValid()) {
            ssToken = model.getAccessToken();
        }
        return ssToken;
    }

    /**
     * The action comes back as event.ext of the type-91 event and decides what handleTokenResult
     * does.
     */
    private void requestUserState(int action) {
        QkdApi.getUserApi().requestQappToken(action);
    }

    private void requestBindStatus(String ssToken) {
        bindRequest = QkdApi.getUserApi().loadWithdrawBindInfo(ssToken);
    }

    /**
     * Sent without a token, unlike the bind-status request.
     */
    private void loadPayIndex() {
        payIndexRequest = QkdApi.getUserApi().loadPayIndex();
    }

    /**
     * Reloads only the bind part. Its result still redraws the page together with the cached
     * pay-index model.
     */
    @Override
    public void loadBindStatus() {
        String ssToken = getAccessToken();
        if (!TextUtils.isEmpty(ssToken)) {
            requestBindStatus(ssToken);
        } else {
            requestUserState(ACTION_LOGIN);
        }
    }

    @Override
    public void markLoginPending() {
        this.loginPending = true;
    }

    @Override
    public void requestExchange(String type, String id) {
        // Sent without a token check. The result is matched through exchangeRequest, not
        // withdrawRequest.
        exchangeRequest = QkdApi.getUserApi().requestExchange(type, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Sends loginSuccess only if the page asked for it and the account reports logged in. The
        // pending flag is cleared on every login event either way.
        if (event.type == LoginOrLogoutEvent.TYPE_LOGIN) { // 登录
            if (AccountUtil.getInstance().isLogin()) {
                if (loginPending && view != null) {
                    view.loginSuccess();
                }
            }
            loginPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        IWithdrawView view = this.view;
        // A null view means the presenter was destroyed, so the event is dropped before any
        // request matching.
        if (view == null) return;
        switch (event.type) {
            // Token results are not matched by requestId. Every type-91 event on the bus is
            // handled here according to its ext action.
            case 91: // token fetched
                QappTokenResponse qappTokenResponse = (QappTokenResponse) event.data;
                String errMsg = null;
                if (qappTokenResponse != null) {
                    errMsg = qappTokenResponse.getErrmsg();
                }
                if (event.success) {
                    // event.ext holds the action passed to requestQappToken. errMsg is only used on
                    // failure.
                    handleTokenResult(true, errMsg, (int) event.ext);
                } else {
                    handleTokenResult(false, errMsg, (int) event.ext);
                }
                break;
            case 93: // bind status
                // Results from an older or different request fail the requestId check and are
                // ignored. On failure the response may be null, which the handler allows for.
                if (bindRequest != null && bindRequest.requestId == event.requestId) {
                    WithdrawBindResponse response = (WithdrawBindResponse) event.data;
                    if (event.success && response != null) {
                        handleBindResponse(true, response, view);
                    } else {
                        handleBindResponse(false, response, view);
                    }
                }
                break;
            case 146: // pay index
                if (payIndexRequest != null && payIndexRequest.requestId == event.requestId) {
                    WithdrawPayIndexResponse response = (WithdrawPayIndexResponse) event.data;
                    if (event.success && response != null) {
                        handlePayIndexResponse(true, response, view);
                    } else {
                        handlePayIndexResponse(false, response, view);
                    }
                }
                break;
            case 147: // exchange
                // The exchange response carries nothing used here. Only success or the event's
                // message and code reach the view.
                if (exchangeRequest != null && exchangeRequest.requestId == event.requestId) {
                    Response response = (Response) event.data;
                    if (event.success && response != null) {
                        view.doExchangeSuccess();
                    } else {
                        view.doExchangeFailed(event.msg, event.code);
                    }
                }
                break;
            case 99: // sms code
                // Only the latest withdrawRequest call can match. An SMS result that arrives after
                // a newer bind or withdraw call is dropped.
                if (withdrawRequest != null && withdrawRequest.requestId == event.requestId) {
                    SmsCodeModelResponse response = (SmsCodeModelResponse) event.data;
                    if (event.success && response != null) {
                        view.bindPhoneSmsCodeSuccess(response.getData());
                    } else {
                        view.bindPhoneSmsCodeFailed(event.msg, event.code);
                    }
                }
                break;
            case 95: // bind phone
                if (withdrawRequest != null && withdrawRequest.requestId == event.requestId) {
                    BindPhoneModelResponse response = (BindPhoneModelResponse) event.data;
                    if (event.success && response != null) {
                        view.bindPhoneSuccess(response.getData());
                    } else {
                        view.bindPhoneFailed(event.msg, event.code);
                    }
                }
                break;
            case 100: // confirm bind phone
                if (withdrawRequest != null && withdrawRequest.requestId == event.requestId) {
                    StringResponse response = (StringResponse) event.data;
                    if (event.success && response != null) {
                       view.bindPhoneConfirmSuccess();
                    } else {
                        view.bindPhoneConfirmFailed(event.msg, event.code);
                    }
                }
                break;
            case 96: // fast bind phone
                if (withdrawRequest != null && withdrawRequest.requestId == event.requestId) {
                    StringResponse response = (StringResponse) event.data;
                    if (event.success && response != null) {
                        view.fastBindPhoneSuccess();
                    } else {
                        view.fastBindPhoneFailed(event.msg, event.code);
                    }
                }
                break;
            case 97: // bind wechat
                if (withdrawRequest != null && withdrawRequest.requestId == event.requestId) {
                    WechatInfoForWithdrawResponse response = (WechatInfoForWithdrawResponse) event.data;
                    if (event.success && response != null) {
                        view.bindWechatSuccess();
                    } else {
                        view.bindWechatFailed(event.msg, event.code);
                    }
                }
                break;
            case 98: // withdraw
                if (withdrawRequest != null && withdrawRequest.requestId == event.requestId) {
                    WithdrawResponse response = (WithdrawResponse) event.data;
                    if (event.success && response != null) {
                        view.doWithdrawSuccess(response.getData());
                    } else {
                        view.doWithdrawFailed(event.msg, event.code);
                    }
                }
                break;
        }
    }

    /**
     * On success it caches the model and redraws with whatever pay-index model is cached. On
     * failure it shows the server message as a toast if there is one and leaves the view
     * untouched. The success check is repeated because the caller passes false even with a
     * non-null response.
     */
    private void handleBindResponse(boolean success, WithdrawBindResponse response, IWithdrawView view) {
        if (success && response != null) {
            bindModel = response.getData();
            if (view != null) {
                view.onPageInfoSuccess(bindModel, payIndexModel, null);
            }
        } else {
            String message = response != null ? response.getMessage() : null;
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(ContextUtil.getContext(), message);
            }
        }
    }

    /**
     * Mirrors handleBindResponse for the pay-index half of the page.
     */
    private void handlePayIndexResponse(boolean success, WithdrawPayIndexResponse response, IWithdrawView view) {
        if (success && response != null) {
            payIndexModel = response.getData();
            if (view != null) {
                view.onPageInfoSuccess(bindModel, payIndexModel, null);
            }
        } else {
            String message = response != null ? response.getMessage() : null;
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(ContextUtil.getContext(), message);
            }
        }
    }

    /**
     * A successful ACTION_LOGIN does nothing further here. Any failure shows errMsg as a toast
     * when present, whatever the action.
     */
    private void handleTokenResult(boolean success, String errMsg, int action) {
        if (success) {
            if (action == ACTION_RELOAD) {
                QappTokenModel model = CoinTaskManager.getInstance().getQappToken();
                // The new token is read back from CoinTaskManager rather than from the event, and
                // its isValid flag is not checked. A null token is caught in startInfoRequest.
                String sToken = model != null ? model.getAccessToken() : null;
                startInfoRequest(sToken);
            }
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.show(ContextUtil.getContext(), errMsg);
            }
        }
    }

    /**
     * Clears both cached models, then sends the two requests, which may answer in either order.
     * Example: if the pay index returns first, the view gets (null, payIndex) and then (bind,
     * payIndex).
     */
    private void startInfoRequest(String ssToken) {
        if (TextUtils.isEmpty(ssToken)) {
            DLog.debug(SPECIAL_WITHDRAW_TAG, "start info request failure sstoken is null");
            return;
        }
        DLog.debug(SPECIAL_WITHDRAW_TAG, "start info request with sstoken");
        bindModel = null;
        payIndexModel = null;
        requestBindStatus(ssToken);
        loadPayIndex();
    }

    @Override
    public void applyWithdrawOptions(String userId, String openId, boolean isWithdrawAvailable) {
    }

}
