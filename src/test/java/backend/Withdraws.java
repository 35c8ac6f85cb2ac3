package backend;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.api.ad.AdQkdEmptyComp;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.video.comp.account.AccountForm;
import com.selvirel.video.comp.base.ComponentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps around the withdraw screens: a member, screens opened as links open them, the reward
 * videos of the ad component, and the screens closed again after the test.
 */
public final class Withdraws {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Withdraws() {
    }

    /** Starts the backend; no view was clicked yet, as in a new process. */
    public static void begin() {
        BackendServer.start();
        try {
            java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("LAST");
            last.setAccessible(true);
            ((android.util.SparseArray<?>) last.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs a member in with these coins; WeChat bound or not (the phone is the sign-in's). */
    public static CoreBackend.User member(String phone, int coins, boolean wechat) {
        CoreBackend.signIn(phone);
        synchronized (CoreBackend.class) {
            CoreBackend.User u = CoreBackend.USERS.get(AccountUtil.getInstance().getUserId());
            u.coins = coins;
            u.wxOpenId = wechat ? "wx_" + phone : null;
            u.wxNickname = wechat ? "小明" : null;
            return u;
        }
    }

    /** The member stays signed in on this phone, but its sign-in has lost its token. */
    public static void tokenLost() {
        String member = "{\"memberId\":\"" + AccountUtil.getInstance().getUserId() + "\"}";
        AccountUtil.getInstance().update(JsonUtil.fromJson(member, UserModel.class));
    }

    /** Opens the route as a link does and waits for the screen's backend calls. */
    public static Activity open(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Router router = Router.build(uri);
        router.go(app);
        return follow(shadowOf(app).getNextStartedActivity());
    }

    /** Opens the screen the intent names, as Android would after startActivity. */
    public static Activity follow(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                intentTarget(intent), intent).setup();
        OPEN.add(controller);
        Coins.settle();
        return controller.get();
    }

    private static Class<? extends Activity> intentTarget(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view of the screen and waits for what it set going. */
    public static void click(Activity activity, int id) {
        // a moment after the last tap, so it is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(id).performClick();
        Coins.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The ad component plays reward videos that end watched to the end, or left early. */
    public static void rewardAds(boolean watched) {
        ComponentManager.getInstance().register(IAdQkdApi.class, (IAdQkdApi) Proxy.newProxyInstance(
                IAdQkdApi.class.getClassLoader(), new Class<?>[]{IAdQkdApi.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("requestRewardAd")) {
                        ((OnRewardAdListener) args[args.length - 1]).onAdClose(watched);
                    }
                    return null;
                }));
    }

    /** Closes the screens the test opened and puts the app's empty ad component back. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
        ComponentManager.getInstance().register(IAdQkdApi.class, new AdQkdEmptyComp());
        // The device's WeChat, bound through the sign-in screens, is free again for other tests.
        String wechat = AccountForm.wechatCode(RuntimeEnvironment.getApplication());
        synchronized (CoreBackend.class) {
            for (CoreBackend.User u : CoreBackend.USERS.values()) {
                if (wechat.equals(u.wxOpenId)) {
                    u.wxOpenId = null;
                }
            }
        }
        Coins.settle();
    }
}
