package com.selvirel.video.comp.account.view.activity;

import com.selvirel.video.qkdbase.event.BindAccountEvent;

/**
 * Stand-in for the sign-in module's phone binding page.
 */
public class BindMobileActivity extends BindAccountActivity {

    @Override
    protected int bindType() {
        return BindAccountEvent.BIND_ACCOUNT_TYPE_PHONE;
    }
}
