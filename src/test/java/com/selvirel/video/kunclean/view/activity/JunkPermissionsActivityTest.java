/*
 * Tests the four permission rows of the junk permissions screen and the guide that works through
 * them. setUp turns notifications and overlays off, and storage is never granted before the test,
 * so all four rows start as needing a fix. Auto-start counts as fixed only once its page has been
 * opened. The first test checks that each row opens its settings page or storage request. After
 * everything is granted and the activity resumes, every row shows fixed. The second test follows
 * the guide as each resume, after a 2 s wait, opens the next missing item. When nothing is
 * missing, the guide shows its done text and finishes.
 */
package com.selvirel.video.kunclean.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.selvirel.video.kunclean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JunkPermissionsActivityTest {

    /**
     * Index 1, the write permission, is the one the screen puts first in its storage request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Both switches are reset before every test, because the resume checks read them.
        notifications(false);
        ShadowSettings.setCanDrawOverlays(false);
    }

    private static void notifications(boolean on) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(on);
    }

    /** The settings page the screen opened last. */
    private static String opened(Activity a) {
        // Pops the next started intent from the activity's shadow and idles the looper before
        // returning that intent's action.
        Intent intent = shadowOf(a).getNextStartedActivity();
        idle(0);
        return intent.getAction();
    }

    @Test
    public void showsTheFourStatesAndEachRowOpensItsPage() {
        ActivityController<Activity> page = Tools.open("qkan://app/junk_permissions");
        Activity a = page.get();
        // All four items are missing at the start.
        assertEquals("4", text(a, R.id.tv_permission_count));
        int[] rows = {R.id.tv_operator_speedup, R.id.tv_operator_notify, R.id.tv_operator_sdcard, R.id.tv_operator_floating};
        for (int row : rows) {
            assertEquals("立即修复", text(a, row));
        }
        a.findViewById(R.id.tv_operator_speedup).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened(a));
        a.findViewById(R.id.tv_operator_notify).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened(a));
        a.findViewById(R.id.tv_operator_floating).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened(a));
        a.findViewById(R.id.tv_operator_sdcard).performClick();
        // The storage row asks for the permission directly instead of starting an activity.
        idle(0);
        assertEquals(STORAGE[1], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        // Back from the pages with all four on (auto-start counts once its page was opened).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        notifications(true);
        ShadowSettings.setCanDrawOverlays(true);
        // The states are read again on resume, so pausing and resuming stands in for coming back
        // from the settings pages.
        page.pause().resume();
        assertEquals("所有风险都已修复", text(a, R.id.tv_permission_tip));
        for (int row : rows) {
            assertEquals("已修复", text(a, row));
        }
        // The success tip appears only once no risk is left.
        assertTrue(a.findViewById(R.id.tv_success_tip).isShown());
    }

    @Test
    public void guideOpensEachMissingPageInTurnAndClosesOnceAllAreOn() {
        Activity perms = Tools.open("qkan://app/junk_permissions").get();
        perms.findViewById(R.id.tv_fixed).performClick();
        // The guide is the activity that the perms screen's fix button started.
        ActivityController<Activity> guide = Tools.next(perms);
        Activity a = guide.get();
        assertEquals("清理工具需要开启以下权限", text(a, R.id.tv_tips));
        a.findViewById(R.id.tv_fixed).performClick();
        // The first page is opened after a short delay, so the test idles 100 ms before reading
        // it.
        idle(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened(a));

        guide.pause().resume();
        // Each resume waits about 2 s before opening the next missing item. The order here is
        // auto-start, then notifications, then the storage request, then overlays.
        idle(2000);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened(a));
        notifications(true);
        guide.pause().resume();
        idle(2000);
        assertEquals(STORAGE[1], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The permission result is passed to the callback directly, with request code 1001 and
        // both permissions granted, and this moves the guide on.
        a.onRequestPermissionsResult(1001, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(2000);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened(a));
        ShadowSettings.setCanDrawOverlays(true);
        guide.pause().resume();
        // Once every item is on, the button shows this text, and the activity finishes after 1.2 s
        // of idling.
        assertEquals("开启完成，返回中...", text(a, R.id.tv_fixed));
        idle(1200);
        assertTrue(a.isFinishing());
    }
}
