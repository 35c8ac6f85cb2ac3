/*
 * A single WithdrawSkuModel answer; getMessage exposes BaseResult's inherited message field.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

public class WithdrawSingleIndexResponse extends BaseResult<WithdrawSkuModel> {

    public String getMessage() {
        return message;
    }
}
