/*
 * An answer holding one WithdrawModel, used for order creation and for exchange.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

public class WithdrawResponse extends BaseResult<WithdrawModel> {
}
