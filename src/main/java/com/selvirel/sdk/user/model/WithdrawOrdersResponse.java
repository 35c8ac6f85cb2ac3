package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

import java.util.List;

/**
 * The member's withdraw orders, newest first.
 */
public class WithdrawOrdersResponse extends BaseResult<List<WithdrawModel>> {
}
