/*
 * A WithdrawBindModel answer; getMessage exposes the message field inherited from BaseResult.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

public class WithdrawBindResponse extends BaseResult<WithdrawBindModel> {

    public String getMessage() {
        return message;
    }
}
