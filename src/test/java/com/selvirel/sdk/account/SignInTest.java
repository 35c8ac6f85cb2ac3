/*
 * Drives sign-in and account binding through their real screens, opened by route as the app opens
 * them. The test types a phone number, asks for a code, waits until the app fills the code field
 * with four characters, and submits. It then checks the session, the login event and the stored
 * user. A bind of type 1 must end with RESULT_OK, a BindAccountEvent, and the nickname and open id
 * that the backend sets. A wrong code must leave the user signed out with an error toast.
 */
package com.selvirel.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norvarel.framework.router.Router;
import com.selvirel.video.R;
import com.selvirel.video.qkdbase.event.BindAccountEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.BackendServer;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Both subscribers write into this one list, so the login event sits at index 0 and the bind
     * event at index 1.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginOrLogoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onBind(BindAccountEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        BackendServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Opens the route as the app does and returns the screen it started. */
    private static Activity open(Router router) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(router.go(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(router.getTarget().asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void signInThenBindWechatThroughRoutes() {
        assertFalse(AccountUtil.getInstance().isLogin());
        Activity login = open(Router.build("qkan://app/account_login").with("from", "83"));
        ((EditText) login.findViewById(R.id.account_phone)).setText("13900000003");
        login.findViewById(R.id.account_get_code).performClick();
        EditText code = login.findViewById(R.id.account_code);
        // The get-code request fills the code field once the backend answers, and four characters
        // means the code has arrived.
        Await.until(() -> code.length() == 4);
        login.findViewById(R.id.account_login).performClick();
        Await.until(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(AccountUtil.getInstance().isLogin());
        assertEquals(LoginOrLogoutEvent.TYPE_LOGIN, ((LoginOrLogoutEvent) events.get(0)).type);
        String memberId = AccountUtil.getInstance().getUserId();
        // The signed-in user id is the key of the user record in the backend, which holds the
        // phone typed on the screen.
        assertEquals("13900000003", CoreBackend.USERS.get(memberId).telephone);

        Activity bind = open(Router.build("qkan://app/bind_account").with("extra_bind_account_type", 1));
        bind.findViewById(R.id.account_bind).performClick();
        // The bind screen finishes only after the bind call returns, so the result code and event
        // are read after this wait.
        Await.until(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(BindAccountEvent.BIND_ACCOUNT_TYPE_WECHAT, ((BindAccountEvent) events.get(1)).getBindAccountType());
        assertEquals("微信用户", AccountUtil.getInstance().getUser().getWxNickname());
        assertTrue(CoreBackend.USERS.get(memberId).wxOpenId.startsWith("wx_"));
    }

    @Test
    public void wrongSmsCodeKeepsTheUserSignedOut() {
        Activity login = open(Router.build("qkan://app/account_login"));
        ((EditText) login.findViewById(R.id.account_phone)).setText("13900000004");
        ((EditText) login.findViewById(R.id.account_code)).setText("0000x");
        // The code is submitted without one being requested. The toast is the only signal waited
        // for, and after it the screen must still be open with no session.
        login.findViewById(R.id.account_login).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AccountUtil.getInstance().isLogin());
    }
}
