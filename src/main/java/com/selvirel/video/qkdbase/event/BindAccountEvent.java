package com.selvirel.video.qkdbase.event;

/**
 * Posted when the user has bound a phone number or a WeChat account.
 */
public class BindAccountEvent {

    public static final int BIND_ACCOUNT_TYPE_WECHAT = 1;
    public static final int BIND_ACCOUNT_TYPE_PHONE = 2;

    private final int bindAccountType;

    /**
     * bindAccountType is BIND_ACCOUNT_TYPE_WECHAT or BIND_ACCOUNT_TYPE_PHONE; the constructor does
     * not check it.
     */
    public BindAccountEvent(int bindAccountType) {
        this.bindAccountType = bindAccountType;
    }

    public int getBindAccountType() {
        return bindAccountType;
    }
}
