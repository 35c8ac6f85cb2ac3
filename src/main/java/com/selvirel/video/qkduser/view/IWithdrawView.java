/*
 * Each request the presenter makes ends in a success callback, often carrying the resulting model,
 * or in a failed callback with the backend's message and code. Page data comes through
 * onSinglePageInfoSuccess with one option, or through onPageInfoSuccess with the pay index and the
 * option list.
 */
package com.selvirel.video.qkduser.view;

import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

/**
 * What a withdraw presenter tells its page.
 */
public interface IWithdrawView {

    void loginSuccess();

    void onSinglePageInfoSuccess(WithdrawBindModel bindModel, WithdrawSkuModel skuModel);

    void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse);

    void bindPhoneConfirmSuccess();

    /**
     * Failed callbacks pass the message to show and the backend's code, so a page can branch on
     * the code.
     */
    void bindPhoneConfirmFailed(String msg, int code);

    void bindWechatSuccess();

    void bindWechatFailed(String msg, int code);

    void doWithdrawSuccess(WithdrawModel model);

    void doWithdrawFailed(String msg, int code);

    void bindPhoneSmsCodeSuccess(SmsCodeModelResponse.SmsCodeModel model);

    void bindPhoneSmsCodeFailed(String msg, int code);

    void bindPhoneSuccess(WithdrawBindModel model);

    void bindPhoneFailed(String msg, int code);

    void fastBindPhoneSuccess();

    void fastBindPhoneFailed(String msg, int code);

    void doExchangeSuccess();

    void doExchangeFailed(String msg, int code);
}
