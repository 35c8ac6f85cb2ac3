package com.selvirel.video;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.norvarel.framework.router.Module_accountRouteTable;
import com.norvarel.framework.router.Module_qkdcleanRouteTable;
import com.norvarel.framework.router.Module_withdrawRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.api.account.IAccountApi;
import com.selvirel.api.ad.AdQkdEmptyComp;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.comp.ad.AdComp;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.api.EvIndexWithdraw;
import com.selvirel.video.api.withdraw.WithdrawEmptyComp;
import com.selvirel.video.common.BuildConfig;
import com.selvirel.video.comp.account.AccountComp;
import com.selvirel.video.api.task.ITaskApi;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.bxm.BxmAdManager;
import com.selvirel.video.comp.task.TaskComp;
import com.selvirel.video.kunclean.ad.CleanAdManager;
import com.selvirel.video.qkdbase.manager.CoinDialogGuideManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.LimitedTimeRedWalletManager;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.receiver.AppRemovedReceiver;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdcontent.view.activity.UploadVideoActivity;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragmentKs;
import com.selvirel.video.qkduser.view.fragment.SwtjWithdrawFragment;
import com.selvirel.video.qkduser.view.fragment.WithdrawFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sets up, at start, what the app's code expects to be there.
 */
public class App extends Application {

    /** The app's id with the content SDK (small-video tab, live rooms). */
    private static final String KS_APP_ID = "623400001";

    public static final String WITHDRAW_TAB_ROUTE = "qkan://app/fragment/withdraw_fragment";

    @Override
    public void onCreate() {
        super.onCreate();
        // First step: installDefaultEventBus throws once EventBus.getDefault() has made a default,
        // so nothing may touch EventBus before this.
        installEventBus();
        // Before the steps below, since SpUtil, ScreenUtil, ResourcesUtils and ToastUtil read it.
        ContextUtil.setContext(this);
        // Registered before any activity is created, so every activity is tracked.
        ActivityTaskManager.register(this);
        // Hosts of the saved environment; the backend.url setting, when set, points them all here.
        TestEnvironmentUtil.applySavedEnvironment(BuildConfig.DEBUG);
        ColdStartCacheManager.getInstance().loadCache("app");
        AppStartManager.getInstance().initCaches();
        ComponentManager.getInstance().register(IAccountApi.class, new AccountComp());
        ComponentManager.getInstance().registerEmpty(new AdQkdEmptyComp());
        ComponentManager.getInstance().register(ITaskApi.class, new TaskComp());
        // The ad component: its config comes from the backend; the SDK stand-ins load the ads.
        ComponentManager.getInstance().register(IAdQkdApi.class, new AdComp());
        ComponentManager.getInstance().getApi(IAdQkdApi.class).initAd(this, BuildConfig.DEBUG, "app");
        // The weather pages' ad config, and the BXM SDK (only the weather products show its ads).
        ComponentManager.getInstance().getApi(IAdQkdApi.class).initSdk(this);
        BxmAdManager.getInstance().initSdk(BuildConfig.DEBUG);
        Router.addRouteTable(new Module_accountRouteTable());
        Router.addRouteTable(new Module_qkdcleanRouteTable());
        // The small-video tab's page; its module's own route table stays out of the build.
        Router.addRouteTable(routeMeta -> routeMeta.put("qkan://app/fragment/small_video_fragment_ks", SmallVideoFragmentKs.class));
        ComponentManager.getInstance().registerEmpty(new WithdrawEmptyComp());
        Router.addRouteTable(new Module_withdrawRouteTable());
        // The in-app web page, and the task tab's page: the withdraw page WithdrawActivity picks.
        Router.addRouteTable(routes -> {
            routes.put("qkan://app/web_activity", WebActivity.class);
            // Chosen once at start; a later change in ProductUtil does not change the route.
            routes.put(WITHDRAW_TAB_ROUTE, ProductUtil.isSwtj() ? SwtjWithdrawFragment.class : WithdrawFragment.class);
        });
        // The video upload screen, a route of the same module.
        Router.addRouteTable(routeMeta -> routeMeta.put("qkan://app/upload_video", UploadVideoActivity.class));
        CleanAdManager.getInstance().init();
        AppRemovedReceiver.register(this);
        // The coin tasks wait for the cold-start event; the limited-time red wallet for their load.
        KsAdSDK.init(this, KS_APP_ID);
        CoinTaskManager.getInstance();
        LimitedTimeRedWalletManager.getInstance().register2();
        // Shows the cached guide models until the cold-start event brings new ones.
        CoinDialogGuideManager.getInstance().setGuideModels(ColdStartCacheManager.getInstance().getConfig().getCoinDialogGuide());
        // The static listener outlives a second Application in one process, and registering it
        // twice throws.
        if (!EventBus.getDefault().isRegistered(ColdStartListener.INSTANCE)) {
            EventBus.getDefault().register(ColdStartListener.INSTANCE);
        }
    }

    /** The default EventBus with the subscriber indexes of the modules; once per process. */
    private static void installEventBus() {
        try {
            // Both indexes must be added in this one builder; the default bus cannot be rebuilt
            // later.
            EventBus.builder().addIndex(new EvIndexClean()).addIndex(new EvIndexWithdraw()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Already installed: a test host makes the Application more than once in one process.
        }
    }

    public static final class ColdStartListener {

        /**
         * One instance for the process, so the isRegistered check at start finds it.
         */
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
