/*
 * Starts MainActivity through the full lifecycle, checks the three labels of the bottom tab bar
 * and that the clean tab is current at launch, then clicks the task tab and expects
 * BottomTabManager to report that tab and its item as selected.
 */
package com.selvirel.video.qkdbase.activity;

import android.widget.TextView;

import com.selvirel.video.R;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheTabBarOnTheCleanTab() {
        // setup() runs create, start and resume, so the tab bar is built before it is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("清理", ((TextView) activity.findViewById(R.id.tab_clean)).getText().toString());
        assertEquals("小视频", ((TextView) activity.findViewById(R.id.tab_small_video)).getText().toString());
        assertEquals("赚钱", ((TextView) activity.findViewById(R.id.tab_task)).getText().toString());
        assertTrue(BottomTabManager.getInstance().isTab("clean"));

        activity.findViewById(R.id.tab_task).performClick();
        assertTrue(BottomTabManager.getInstance().isTab("task"));
        assertTrue(BottomTabManager.getInstance().getTaskItem().isItemSelected());
    }
}
