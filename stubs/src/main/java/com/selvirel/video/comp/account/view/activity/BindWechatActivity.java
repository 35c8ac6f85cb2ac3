package com.selvirel.video.comp.account.view.activity;

import com.selvirel.video.qkdbase.event.BindAccountEvent;

/**
 * Stand-in for the sign-in module's WeChat binding page.
 */
public class BindWechatActivity extends BindAccountActivity {

    @Override
    protected int bindType() {
        return BindAccountEvent.BIND_ACCOUNT_TYPE_WECHAT;
    }
}
