package com.selvirel.sdk.user;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.service.UserService;

/**
 * The member's calls that QkdApi runs and answers as UserEvents. The withdraw calls that take an
 * access token need the withdraw token of {@link #requestQappToken} (kept by CoinTaskManager).
 */
public class UserApi {

    /**
     * Each TYPE_ value becomes UserEvent.type of its answer. Handlers match on these numbers, so
     * the values must stay distinct and unchanged.
     */
    private static final int TYPE_CLEAN_SUCCESS_TASKS = 121;
    private static final int TYPE_QAPP_TOKEN = 91;
    private static final int TYPE_WITHDRAW_BIND_INFO = 93;
    private static final int TYPE_WITHDRAW_BIND_PHONE = 95;
    private static final int TYPE_WITHDRAW_FAST_BIND_PHONE = 96;
    private static final int TYPE_WITHDRAW_BIND_WECHAT = 97;
    private static final int TYPE_WITHDRAW = 98;
    private static final int TYPE_WITHDRAW_SMS_CODE = 99;
    private static final int TYPE_WITHDRAW_PHONE_CONFIRM = 100;
    private static final int TYPE_WITHDRAW_SINGLE_INDEX = 142;
    private static final int TYPE_SINGLE_EXCHANGE = 143;
    private static final int TYPE_RED_PACKET_INDEX = 146;
    private static final int TYPE_RED_PACKET_EXCHANGE = 147;
    private static final int TYPE_WITHDRAW_ORDERS = 148;

    private static UserService service() {
        return QkdApi.create(UserService.class);
    }

    /** The coin tasks the clean success page offers. */
    public void requestCleanSuccessTasks() {
        QkdApi.enqueue(QkdApi.create(UserService.class).cleanIndex(), TYPE_CLEAN_SUCCESS_TASKS, null);
    }

    /** Asks for the withdraw token; {@code state} comes back in the event's ext. */
    public void requestQappToken(int state) {
        // Returns no EMRequest. The caller matches the answer by TYPE_QAPP_TOKEN and the state
        // that comes back in ext.
        QkdApi.enqueue(service().qappToken(), TYPE_QAPP_TOKEN, state);
    }

    /** The withdraw account: bound WeChat and phone, and the coin balance. */
    public EMRequest loadWithdrawBindInfo(String accessToken) {
        // Returns the requestId from enqueue so the caller can tell its answer from others of the
        // same type.
        return new EMRequest(QkdApi.enqueue(service().withdrawBindInfo(accessToken), TYPE_WITHDRAW_BIND_INFO, null));
    }

    /** The one option of the special withdraw page. */
    public EMRequest loadWithdrawSingleIndex() {
        return new EMRequest(QkdApi.enqueue(service().singleIndex(), TYPE_WITHDRAW_SINGLE_INDEX, null));
    }

    /** The options of the red-packet withdraw page. */
    public EMRequest loadPayIndex() {
        return new EMRequest(QkdApi.enqueue(service().redPacketIndex(), TYPE_RED_PACKET_INDEX, null));
    }

    public EMRequest bindPhone(String accessToken, String phone, String smsCode) {
        return new EMRequest(QkdApi.enqueue(service().withdrawBindPhone(accessToken, phone, smsCode), TYPE_WITHDRAW_BIND_PHONE, null));
    }

    /** Binds the phone the member signed in with, without a new SMS code. */
    public EMRequest fastBindPhone(String accessToken, String from, String phone) {
        return new EMRequest(QkdApi.enqueue(service().withdrawBindFromToken(accessToken, from, phone), TYPE_WITHDRAW_FAST_BIND_PHONE, null));
    }

    public EMRequest bindWechat(String accessToken, WechatInfoForWithdraw info) {
        // info must not be null, since its code and nickname are read here.
        return new EMRequest(QkdApi.enqueue(service().withdrawBindWx(accessToken, info.code, info.nickname), TYPE_WITHDRAW_BIND_WECHAT, null));
    }

    /** Creates a withdraw order for the option. */
    public EMRequest doWithdraw(String accessToken, String skuId) {
        return new EMRequest(QkdApi.enqueue(service().withdrawOrderCreate(accessToken, skuId, null), TYPE_WITHDRAW, null));
    }

    public EMRequest sendBindPhoneSmsCode(String accessToken, String phone, String imgCode) {
        // Shares TYPE_WITHDRAW_SMS_CODE with requestSmsCode, so only requestId tells the two
        // answers apart.
        return new EMRequest(QkdApi.enqueue(service().withdrawPhoneCode(accessToken, phone, imgCode), TYPE_WITHDRAW_SMS_CODE, null));
    }

    public EMRequest requestSmsCode(String accessToken, String phone, String locale, String alias) {
        // Sends no image code, unlike sendBindPhoneSmsCode.
        return new EMRequest(QkdApi.enqueue(service().withdrawPhoneCode(accessToken, phone, null), TYPE_WITHDRAW_SMS_CODE, null));
    }

    public EMRequest bindPhoneConfirm(String accessToken, String phone, String smsCode, String nonce) {
        return new EMRequest(QkdApi.enqueue(service().withdrawPhoneConfirm(accessToken, phone, smsCode, nonce), TYPE_WITHDRAW_PHONE_CONFIRM, null));
    }

    /** Withdraws the special page's option; {@code authCode} is the ticket of its unlock ad. */
    public EMRequest doExchange(String skuId, String authCode) {
        return new EMRequest(QkdApi.enqueue(service().singleWithdraw(skuId, authCode), TYPE_SINGLE_EXCHANGE, null));
    }

    /** Exchanges coins for the option as a withdraw order. */
    public EMRequest doExchange(String accessToken, String skuId, String alias) {
        // Answers as TYPE_WITHDRAW, the same type as doWithdraw; tell the two apart by requestId.
        return new EMRequest(QkdApi.enqueue(service().exchange(accessToken, skuId, alias), TYPE_WITHDRAW, null));
    }

    /** Withdraws a red-packet option; {@code unlockParam} is the ticket of its unlock ad. */
    public EMRequest requestExchange(String skuId, String unlockParam) {
        return new EMRequest(QkdApi.enqueue(service().redPacketWithdraw(skuId, unlockParam), TYPE_RED_PACKET_EXCHANGE, null));
    }

    /** The member's withdraw orders. */
    public EMRequest loadWithdrawOrders() {
        return new EMRequest(QkdApi.enqueue(service().withdrawOrders(), TYPE_WITHDRAW_ORDERS, null));
    }
}
