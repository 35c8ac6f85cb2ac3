package com.selvirel.sdk.user.model;

/**
 * What WeChat's authorization handed back, for binding it to the withdraw account.
 */
public class WechatInfoForWithdraw {

    /**
     * Matches the code and nickname fields that withdrawBindWx posts.
     */
    public String code;
    public String nickname;
}
