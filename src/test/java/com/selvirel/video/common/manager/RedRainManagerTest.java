package com.selvirel.video.common.manager;

import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedRainManagerTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void homeShowsTheRainCountingDownAndItsClicks() {
        CoreBackend.signIn("13400000" + (System.nanoTime() % 1000 + 1000));
        MainActivity activity = Coins.startMain();
        View rain = activity.findViewById(R.id.red_rain);
        TextView tips = activity.findViewById(R.id.red_rain_tips);
        Await.until(() -> rain.getVisibility() == View.VISIBLE && tips.getText().toString().contains(":"));
        String before = tips.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(true, tips.getText().toString().compareTo(before) < 0);

        rain.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("还没到领取时间", ShadowToast.getTextOfLatestToast());
        AccountUtil.getInstance().logout();
        rain.performClick();
        android.content.Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("113", login.getStringExtra("from"));
    }
}
