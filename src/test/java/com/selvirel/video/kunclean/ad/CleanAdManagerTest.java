/*
 * Checks the daily cap on the personal ad dialog shown by CleanAdManager. The personalAd helper
 * requests the ad and waits for either a new dialog or a listener callback. If a dialog appeared,
 * it checks the dialog's title and closes it, then reports which callback ended the request. Three
 * shows succeed on one day. Re-running init keeps the stored count, so a fourth request fails, and
 * an older stored day resets the count.
 */
package com.selvirel.video.kunclean.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.util.SpUtil;
import com.selvirel.video.kunclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Await;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanAdManagerTest {

    /** Shows the personal ad dialog and closes it; returns how the request ended. */
    private static String personalAd(Activity activity) {
        // Each callback appends its word here, so an empty builder means the request has not ended
        // yet.
        StringBuilder ends = new StringBuilder();
        // The latest dialog is remembered so that a new one can be told apart by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        CleanAdManager.getInstance().showAd(AdPlot.CLEAN_PERSONAL_DIALOG, activity, new OnCleanAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed() {
                ends.append("failed");
            }

            @Override
            public void onAdClose() {
                ends.append("closed");
            }
        });
        // A refused request may end through onAdFailed without ever creating a dialog, so the wait
        // accepts either event.
        Await.until(() -> ends.length() > 0 || ShadowDialog.getLatestDialog() != before);
        Dialog d = ShadowDialog.getLatestDialog();
        // The close path runs only when a new dialog appeared; a refused request goes straight to
        // the returned "failed".
        if (d != before) {
            assertTrue(d instanceof PersonalAdDialog && d.isShowing());
            assertEquals("广告位 945400004 的广告", ((TextView) d.findViewById(R.id.ad_title)).getText().toString());
            d.findViewById(R.id.iv_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(d.isShowing());
        }
        return ends.toString();
    }

    @Test
    public void personalAdDialogShowsUpToTheDaysCapAndAgainTheNextDay() {
        BackendServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (int i = 0; i < 3; i++) {
            assertEquals("closed", personalAd(activity));
        }
        // The day's count is kept across a restart; the fourth is refused.
        CleanAdManager.getInstance().init();
        assertEquals("failed", personalAd(activity));
        // A new day starts the counts again.
        SpUtil.putInt("key_clean_num_show_ad_date", 20200101);
        CleanAdManager.getInstance().init();
        assertEquals("closed", personalAd(activity));
    }
}
