/*
 * A WithdrawPayIndexModel answer; getMessage exposes the message field that BaseResult holds.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

public class WithdrawPayIndexResponse extends BaseResult<WithdrawPayIndexModel> {

    public String getMessage() {
        return message;
    }
}
