package com.selvirel.video;

import android.app.Application;

import com.norvarel.framework.router.Module_accountRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.api.account.IAccountApi;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.common.BuildConfig;
import com.selvirel.video.comp.account.AccountComp;
import com.selvirel.video.comp.base.ComponentManager;

/**
 * Sets up, at start, what the app's code expects to be there.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.setContext(this);
        ActivityTaskManager.register(this);
        // Hosts of the saved environment; the backend.url setting, when set, points them all here.
        TestEnvironmentUtil.applySavedEnvironment(BuildConfig.DEBUG);
        ColdStartCacheManager.getInstance().loadCache("app");
        ComponentManager.getInstance().register(IAccountApi.class, new AccountComp());
        Router.addRouteTable(new Module_accountRouteTable());
    }
}
