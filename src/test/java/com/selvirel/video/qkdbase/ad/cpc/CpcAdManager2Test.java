/*
 * Drives the CPC treasure-box ad binding against a local backend, with each bind given a fresh
 * hidden container from box(). The test binds three task ids in turn. The first gets an ad whose
 * click reports done to the callback. The second gets an ad that only shows. The third has no box
 * ad, so its box must stay hidden and empty and a failure report of type "0" must be recorded.
 */
package com.selvirel.video.qkdbase.ad.cpc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.video.qkdbase.ad.AdManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.BackendServer;
import backend.Ads;

import static org.junit.Assert.assertEquals;

/**
 * The CPC treasure-box task ad: the task picks the placement, the ad draws itself into the box,
 * and its click counts as the task done.
 */
@RunWith(RobolectricTestRunner.class)
public class CpcAdManager2Test {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        // Binding waits until the ad manager has its app id. Clearing the reports keeps a failure
        // recorded by an earlier test from satisfying the report check at the end.
        Await.until(() -> AdManager2.getInstance().getPglAppId() != null);
        Ads.clearReports();
    }

    private FrameLayout box() {
        FrameLayout box = new FrameLayout(activity);
        // The box starts GONE, so the VISIBLE check after binding shows that the bind itself
        // revealed it.
        box.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        return box;
    }

    @Test
    public void treasureBoxAdOfTheTaskIsDoneByItsClick() {
        FrameLayout install = box();
        // The later binds pass null callbacks, so only this bind's click can add to heard, and the
        // list holds the single entry "[done true]".
        CpcAdManager2.getInstance().bindTreasureBoxAd(install, "10007", false, false, false, done -> heard.add("done " + done));
        Await.until(() -> install.getChildCount() > 0);
        assertEquals(View.VISIBLE, install.getVisibility());
        assertEquals("广告 7200001", ((TextView) install.getChildAt(0)).getText().toString());
        install.getChildAt(0).performClick();
        assertEquals("[done true]", heard.toString());

        FrameLayout landing = box();
        CpcAdManager2.getInstance().bindTreasureBoxAd(landing, "10006", false, true, false, null);
        Await.until(() -> landing.getChildCount() > 0);
        assertEquals("广告 7200002", ((TextView) landing.getChildAt(0)).getText().toString());

        // Another task has no box ad.
        FrameLayout other = box();
        // The no-ad path is checked without any wait: the failure report, the hidden box and the
        // empty box are all expected as soon as bind returns.
        CpcAdManager2.getInstance().bindTreasureBoxAd(other, "5002", false, false, false, null);
        assertEquals("0", Ads.report("treasure_box_ad_failed", null).get("type").getAsString());
        assertEquals(View.GONE, other.getVisibility());
        assertEquals(0, other.getChildCount());
    }
}
