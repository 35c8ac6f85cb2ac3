/*
 * Opens the login and binding routes through Router, copying each Bundle extra onto the route; a
 * null bundle adds nothing.
 */
package com.selvirel.video.comp.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.router.Router;
import com.selvirel.api.account.IAccountApi;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.comp.api.BaseComponent;

/**
 * Stand-in for the account component (the sign-in module): opens the sign-in and binding
 * stand-in screens of Module_accountRouteTable.
 */
public class AccountComp extends BaseComponent implements IAccountApi {

    @Override
    public void startLogin(Bundle bundle) {
        Context context = ActivityTaskManager.getTopActivity();
        with(Router.build("qkan://app/account_login"), bundle).go(context != null ? context : ContextUtil.getContext());
    }

    @Override
    public void bindAccount(Bundle bundle, int requestCode, Fragment fragment) {
        with(Router.build("qkan://app/bind_account"), bundle).requestCode(requestCode).go(fragment);
    }

    private static Router with(Router router, Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                router.with(key, bundle.get(key));
            }
        }
        return router;
    }
}
