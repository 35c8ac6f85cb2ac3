/*
 * The answer to binding WeChat to the withdraw account, carrying WithdrawBindModel data.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

public class WechatInfoForWithdrawResponse extends BaseResult<WithdrawBindModel> {
}
