/*
 * Robolectric test of the speed-up tool. Two installed apps are listed as running in the
 * background and one is unchecked; the run passes the rest to the junk-clean screen, which stops
 * them and records the count and percent in the clean task manager.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.BackendServer;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SpeedUpActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void listsTheBackgroundAppsLaunchesAndTheJunkFlowStopsThePickedOnes() throws Exception {
        Tools.install("com.a", 10);
        Tools.install("com.b", 10);
        Activity a = Tools.open("qkan://app/speed_up").get();
        // The app count shows only after the looper has moved 1.5 s on.
        idle(1500);
        assertEquals("2", text(a, R.id.tv_speed_detail_count));
        assertEquals("发现2款应用正在后台运行", text(a, R.id.tv_content));
        RecyclerView list = a.findViewById(R.id.recycler_app_info);
        // Lays out the rows before a row's check box is clicked.
        idle(0);
        // Unchecking the first app, com.a, leaves one app to stop.
        list.getChildAt(0).findViewById(R.id.app_check).performClick();

        a.findViewById(R.id.tv_detail_start).performClick();
        idle(2000);
        assertTrue(a.findViewById(R.id.layout_speed_end).isShown());
        assertEquals("1", text(a, R.id.tv_speed_end_count));
        idle(1500);
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(2, flow.getIntExtra("from", 0));
        // "size" here carries the number of picked apps, 1, not a byte count.
        assertEquals(1, flow.getLongExtra("size", 0));
        assertTrue(a.isFinishing());

        Tools.start(flow);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Await.until(() -> CleanTaskManager.getInstance().getSpeedUpAppCount() == 1);
        // The shadow reports com.b as the package stopped in the background, so the unchecked
        // com.a was left alone.
        assertEquals("com.b", shadowOf(am).getBackgroundPackage());
        assertEquals(2, CleanTaskManager.getInstance().getSpeedUpPercent());
    }
}
