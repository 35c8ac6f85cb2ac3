package com.selvirel.video;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.norvarel.framework.router.Module_accountRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.api.account.IAccountApi;
import com.selvirel.api.ad.AdQkdEmptyComp;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.comp.ad.AdComp;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.common.BuildConfig;
import com.selvirel.video.comp.account.AccountComp;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.manager.CoinDialogGuideManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.LimitedTimeRedWalletManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sets up, at start, what the app's code expects to be there.
 */
public class App extends Application {

    /** The app's id with the content SDK (small-video tab, live rooms). */
    private static final String KS_APP_ID = "623400001";

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.setContext(this);
        ActivityTaskManager.register(this);
        // Hosts of the saved environment; the backend.url setting, when set, points them all here.
        TestEnvironmentUtil.applySavedEnvironment(BuildConfig.DEBUG);
        ColdStartCacheManager.getInstance().loadCache("app");
        AppStartManager.getInstance().initCaches();
        ComponentManager.getInstance().register(IAccountApi.class, new AccountComp());
        ComponentManager.getInstance().registerEmpty(new AdQkdEmptyComp());
        // The ad component: its config comes from the backend; the SDK stand-ins load the ads.
        ComponentManager.getInstance().register(IAdQkdApi.class, new AdComp());
        ComponentManager.getInstance().getApi(IAdQkdApi.class).initAd(this, BuildConfig.DEBUG, "app");
        Router.addRouteTable(new Module_accountRouteTable());
        // The coin tasks wait for the cold-start event; the limited-time red wallet for their load.
        KsAdSDK.init(this, KS_APP_ID);
        CoinTaskManager.getInstance();
        LimitedTimeRedWalletManager.getInstance().register2();
        CoinDialogGuideManager.getInstance().setGuideModels(ColdStartCacheManager.getInstance().getConfig().getCoinDialogGuide());
        if (!EventBus.getDefault().isRegistered(ColdStartListener.INSTANCE)) {
            EventBus.getDefault().register(ColdStartListener.INSTANCE);
        }
    }

    public static final class ColdStartListener {

        static final ColdStartListener INSTANCE = new ColdStartListener();

        /**
         * After CoinTaskManager has taken the cold-start event (it reads its cache then): the new
         * guide models, and the task list from the server.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onColdStartEvent(ColdStartEvent event) {
            CoinDialogGuideManager.getInstance().setGuideModels(ColdStartCacheManager.getInstance().getConfig().getCoinDialogGuide());
            CoinTaskManager.getInstance().refreshTasks();
        }
    }
}
