package com.selvirel.video.qkduser.presenter;

import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;

/**
 * A withdraw page's presenter. Calls that need the withdraw token ask for one first when it is
 * missing; results come back to the page's IWithdrawView. The calls with a default body are the
 * ones only some pages offer.
 */
public interface IWithdrawPresenter {

    /** Gets the withdraw token, then the page's account and options. */
    void loadWithdrawInfo();

    /** Reloads the withdraw account, e.g. after a binding page returns. */
    void loadBindStatus();

    /** The page is sending the user to sign in; a sign-in then tells the page (loginSuccess). */
    void markLoginPending();

    /**
     * Results of the calls below reach the page through its IWithdrawView, not through return
     * values.
     */
    WithdrawBindModel getBindModel();

    WithdrawPayIndexModel getPayIndexModel();

    void bindPhone(String phone, String smsCode);

    void fastBindPhone(String from, String phone);

    void bindWechat(WechatInfoForWithdraw info);

    /**
     * skuId is the option's id as a string.
     */
    void doWithdraw(String skuId);

    /** Withdraws the option with the ticket of its unlock ad. */
    void doExchange(String skuId, String ticket);

    /**
     * These default bodies do nothing. A page whose presenter does not override one gets no call
     * and no result on its view for it.
     */
    default void requestExchange(String skuId, String unlockParam) {
    }

    default void sendSmsCode(String phone, String imgCode) {
    }

    default void requestSmsCode(String phone, String locale, String alias) {
    }

    default void bindPhoneConfirm(String phone, String smsCode, String nonce) {
    }

    default void onStateChange(String sstoken, String actoken, boolean hasWechat) {
    }

    default void applyWithdrawOptions(String userId, String openId, boolean isWithdrawAvailable) {
    }
}
