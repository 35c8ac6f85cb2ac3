/*
 * Drives the home screen's red rain view against the test backend through its three tap outcomes.
 * The test signs in a new member, starts the main activity and waits until the tips show a
 * countdown. It then advances the main looper to check that the countdown falls. A tap during the
 * countdown only raises a toast. Once the manager's model stops counting down, a tap opens an
 * in-app web page. After logout, a tap opens the login screen. The backend must already be started
 * in setUp before signIn is called.
 */
package com.selvirel.video.common.manager;

import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.RedRainModel;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedRainManagerTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void homeShowsTheRainCountingDownAndItsClicks() {
        // The suffix comes from the clock, so repeated runs usually sign in a different number.
        CoreBackend.signIn("13400000" + (System.nanoTime() % 1000 + 1000));
        MainActivity activity = Coins.startMain();
        View rain = activity.findViewById(R.id.red_rain);
        TextView tips = activity.findViewById(R.id.red_rain_tips);
        // The countdown is only checked once the tips hold a time-formatted text, which is why the
        // wait looks for ":".
        Await.until(() -> rain.getVisibility() == View.VISIBLE && tips.getText().toString().contains(":"));
        String before = tips.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Countdown texts of the same width sort like times, so after two seconds the text
        // compares lower (for example "00:08" against "00:10").
        assertEquals(true, tips.getText().toString().compareTo(before) < 0);

        rain.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // During the countdown a tap opens nothing and only shows this toast.
        assertEquals("还没到领取时间", ShadowToast.getTextOfLatestToast());
        // Once the stand-in's wait has passed the rain opens, and a tap opens its page in the app.
        Await.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // The wait idles one second per poll, so the looper-driven countdown keeps advancing
            // until the manager's model reports that it is no longer counting.
            return !((RedRainModel) Coins.get(RedRainManager.getInstance(), "model")).isCountDown();
        });
        rain.performClick();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must point at the test backend, whose base address is published as a system
        // property.
        assertTrue(page.getStringExtra("url").startsWith(System.getProperty(BackendServer.URL_PROPERTY)));
        AccountUtil.getInstance().logout();
        rain.performClick();
        android.content.Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A signed-out tap opens the login screen with this "from" extra.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("113", login.getStringExtra("from"));
    }
}
