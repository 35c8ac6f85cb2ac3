/*
 * Robolectric test of the battery-saving tool, opened by its route with two installed apps and the
 * overlay permission first off, then granted. It follows the guide to system settings, the minutes
 * estimate, the give-up dialog on back, and the hand-off to the junk-clean screen, whose success
 * page then shows the minutes.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import backend.BackendServer;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SavePowerActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void guideFirstThenStopsTheDrainingAppsAndTheResultShowsTheMinutes() throws Exception {
        // Each app gets a 10-byte package file; the two apps produce the "2款应用正在耗电" tip.
        Tools.install("com.a", 10);
        Tools.install("com.b", 10);
        // Without overlay permission the screen opens on its guide, whose button leads to the
        // system overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<Activity> page = Tools.open("qkan://app/save_power");
        Activity a = page.get();
        a.findViewById(R.id.save_power_guide_open).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming makes the screen check the permission again after the return from
        // settings, and idle(0) runs whatever that check posts.
        page.pause().resume();
        idle(0);
        assertEquals("2款应用正在耗电", text(a, R.id.save_power_tip));
        assertEquals("优化后可多用4分钟", text(a, R.id.save_power_minutes));

        // Leaving asks first.
        a.onBackPressed();
        idle(0);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog repeats the 4-minute estimate.
        assertEquals("优化后手机可多用4分钟，确定要放弃吗？", ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("坚决放弃", ((TextView) ask.findViewById(R.id.tvGiveUp)).getText().toString());
        assertEquals("继续省电", ((TextView) ask.findViewById(R.id.tvSavePower)).getText().toString());
        assertEquals("广告位 945400006 的广告", ((TextView) ask.findViewById(R.id.ad_title)).getText().toString());
        ask.findViewById(R.id.tvSavePower).performClick();
        assertFalse(a.isFinishing());

        a.findViewById(R.id.save_power_start).performClick();
        Intent flow = shadowOf(a).getNextStartedActivity();
        // The junk flow gets from = 9. By then the manager already holds 4 minutes and refuses
        // another save, even before that screen starts.
        assertEquals(9, flow.getIntExtra("from", 0));
        assertEquals(4, CleanTaskManager.getInstance().getSavePowerMinutes());
        assertFalse(CleanTaskManager.getInstance().canSavePower());
        // Starting that intent builds the junk-clean screen, whose success header shows the stored
        // minutes.
        RemoveJunkActivity result = (RemoveJunkActivity) (Activity) Tools.start(flow).get();
        Fragment success = result.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("4分钟", ((TextView) success.getView().findViewById(R.id.header_title_tv)).getText().toString());
    }
}
