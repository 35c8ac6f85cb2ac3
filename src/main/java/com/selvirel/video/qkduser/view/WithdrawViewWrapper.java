/*
 * Adapts a Fragment into an IWithdrawView whose every callback does nothing, and also into a
 * LifecycleOwner that reports the fragment's lifecycle. A page subclasses it and overrides only
 * the callbacks it displays. Anything that watches the wrapper's lifecycle sees the same states as
 * the fragment.
 */
package com.selvirel.video.qkduser.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

/**
 * An IWithdrawView that ignores every result; a page overrides the ones it shows. It lives as long
 * as its page, so a presenter made with it ends with the page.
 */
public class WithdrawViewWrapper implements IWithdrawView, LifecycleOwner {

    /**
     * The fragment whose lifecycle is borrowed; it must not be null, since getLifecycle
     * dereferences it.
     */
    private final Fragment page;

    public WithdrawViewWrapper(Fragment page) {
        this.page = page;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // No Lifecycle of its own is created: the fragment's own object is returned, so observers
        // added here are added to the fragment and receive its events through ON_DESTROY.
        return page.getLifecycle();
    }

    /**
     * Every callback below is an empty default, so a result the subclass does not override is
     * dropped without any report.
     */
    @Override
    public void loginSuccess() {
    }

    @Override
    public void onSinglePageInfoSuccess(WithdrawBindModel bindModel, WithdrawSkuModel skuModel) {
    }

    @Override
    public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
    }

    @Override
    public void bindPhoneConfirmSuccess() {
    }

    @Override
    public void bindPhoneConfirmFailed(String msg, int code) {
    }

    @Override
    public void bindWechatSuccess() {
    }

    @Override
    public void bindWechatFailed(String msg, int code) {
    }

    @Override
    public void doWithdrawSuccess(WithdrawModel model) {
    }

    @Override
    public void doWithdrawFailed(String msg, int code) {
    }

    @Override
    public void bindPhoneSmsCodeSuccess(SmsCodeModelResponse.SmsCodeModel model) {
    }

    @Override
    public void bindPhoneSmsCodeFailed(String msg, int code) {
    }

    @Override
    public void bindPhoneSuccess(WithdrawBindModel model) {
    }

    @Override
    public void bindPhoneFailed(String msg, int code) {
    }

    @Override
    public void fastBindPhoneSuccess() {
    }

    @Override
    public void fastBindPhoneFailed(String msg, int code) {
    }

    @Override
    public void doExchangeSuccess() {
    }

    @Override
    public void doExchangeFailed(String msg, int code) {
    }
}
