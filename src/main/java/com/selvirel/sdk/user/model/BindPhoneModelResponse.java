package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

/**
 * The withdraw account after a phone was bound.
 */
public class BindPhoneModelResponse extends BaseResult<WithdrawBindModel> {
}
