package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

/**
 * The SMS code sent for binding a phone to the withdraw account; the nonce goes with the confirm.
 */
public class SmsCodeModelResponse extends BaseResult<SmsCodeModelResponse.SmsCodeModel> {

    public static class SmsCodeModel {
        /**
         * Sent back as the nonce field of withdrawPhoneConfirm, together with the telephone and
         * SMS code.
         */
        public String nonce;
    }
}
