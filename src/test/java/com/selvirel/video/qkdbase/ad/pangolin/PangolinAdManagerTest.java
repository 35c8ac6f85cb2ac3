/*
 * Tests drive the Pangle binders of PangolinAdManager against a local backend that setUp starts.
 * Each check builds a holder or layout, attaches it to the activity's content view, binds an ad
 * into it, then reads the backend's show report and its position before clicking and expecting a
 * click report. The video-end, stripe and content binders take an item whose ad was first pooled
 * by loadAdForPlot and then copied onto it by cacheVideoAds. The other binders get a bare
 * VideoItemModel or only the layout.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.R;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.selvirel.video.qkdbase.widget.CountdownTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Ads;
import backend.Await;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Pangle binders as the ad manager calls them: each binds a stand-in ad (loaded, or pooled
 * ahead and put on the item) into its holder or layout and reports its show and click.
 */
@RunWith(RobolectricTestRunner.class)
public class PangolinAdManagerTest {

    /**
     * The manager is a singleton, so all tests share it; heard is new for each test because JUnit
     * makes one instance per test method.
     */
    private final PangolinAdManager pangle = PangolinAdManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Starts the backend before the activity exists and before waiting on AdManager2.
        BackendServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        // Waits until AdManager2 has a Pangle app id, so no test binds an ad before that id is
        // set.
        Await.until(() -> AdManager2.getInstance().getPglAppId() != null);
        // Clears reports left by earlier tests, so each show or click lookup below can match only
        // this test's reports.
        Ads.clearReports();
    }

    /**
     * Attaches the view to the activity's content root so it sits in a window, then returns the
     * same view so a test can build and attach in one expression.
     */
    private <T extends View> T shown(T view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    /**
     * Fails with a cast error if the id is not a TextView, and with a null error if no such view
     * is in the tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The show report came for the slot; a click on the view sends the click report. */
    private static void showAndClick(String slotId, String position, View clicked) {
        JsonObject show = Ads.report("ad_show", slotId);
        assertNotNull("show of " + slotId, show);
        // The position is a string and must match exactly: for example the list ad is bound with
        // "1" and expects "1".
        assertEquals(position, show.get("position").getAsString());
        // Clicks only after the show check, so the click report is sought once the show has been
        // recorded.
        clicked.performClick();
        assertNotNull("click of " + slotId, Ads.report("ad_click", slotId));
    }

    /**
     * An ad item with a pooled ad of the placement, as the feed's cache gives it; the video before
     * it gets none.
     */
    private VideoItemModel itemWithPooledAd(AdPlot plot) {
        // Starts pooling an ad for the placement; the cache call below only succeeds once the pool
        // has one.
        pangle.loadAdForPlot(plot);
        List<VideoItemModel> items = new ArrayList<>();
        items.add(new VideoItemModel());
        // Only this second item, built from JSON with itemType 1, is expected to receive an ad.
        items.add(JsonUtil.fromJson("{\"itemType\":1}", VideoItemModel.class));
        Await.until(() -> {
            // Repeats the cache call on each poll because the pool may still be empty on the first
            // tries.
            ComponentManager.getInstance().getApi(IAdQkdApi.class).cacheVideoAds(plot, false, 1, 2, items);
            return items.get(1).getAdData() != null;
        });
        // The plain video at index 0 must stay without ad data.
        assertNull(items.get(0).getAdData());
        return items.get(1);
    }

    @Test
    public void listFeedSmallVideoDetailAndPersonalAdsAreLoadedIntoTheirViews() {
        AdListViewHolder list = new AdListViewHolder(activity);
        shown(list.itemView);
        pangle.bindVideoFeedAd(new VideoItemModel(), list, new HashMap<>(), null, "1");
        showAndClick("945600001", "1", list.getDetail());
        assertEquals("广告位 945600001 的广告", text(list.itemView, R.id.ad_title));

        AdSmallVideoDetailHolder detail = new AdSmallVideoDetailHolder(activity);
        shown(detail.itemView);
        pangle.bindSmallVideoDetailAd(new VideoItemModel(), detail, "1", activity);
        showAndClick("945600007", "4", detail.getDetail());
        assertEquals("广告 945600007", text(detail.itemView, R.id.ad_name));
        assertEquals("广告位 945600007 的广告", text(detail.itemView, R.id.ad_title));

        AdPersonalLayout personal = shown(new AdPersonalLayout(activity));
        pangle.bindPersonalAd(personal);
        showAndClick("945300001", "2", personal.getDetail());
        // The personal layout must be visible once its ad is bound.
        assertEquals(View.VISIBLE, personal.getVisibility());
    }

    @Test
    public void videoEndAdCountsDownWhileTheAdTimerRuns() {
        AdVideoLayout end = shown(new AdVideoLayout(activity, null));
        List<String> counts = new ArrayList<>();
        end.addOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCountdown(int time) {
                counts.add(String.valueOf(time));
            }

            @Override
            public void onFinish() {
                counts.add("end");
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }
        });
        // The binder returns true when it bound the pooled ad.
        assertTrue(pangle.bindVideoEndFeedAd(itemWithPooledAd(AdPlot.VIDEO_END_FEED), end, false, null, null, "1", activity));
        assertEquals("广告位 945600003 的广告", text(end, R.id.ad_title));
        // Runs the main looper six seconds ahead, so the countdown ticks 4, 3, 2, 1 and then
        // finishes, giving "[4, 3, 2, 1, end]".
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[4, 3, 2, 1, end]", counts.toString());
        // The expected position here comes from the placement's plot code rather than a fixed
        // string.
        showAndClick("945600003", AdUtil.getPlotCode(AdPlot.VIDEO_END_FEED), end.getDetail());
    }

    @Test
    public void stripeContentAndCoinDialogAdsBindTheirItemsAd() {
        FeedStripeAdView stripe = shown(new FeedStripeAdView(activity).init());
        // The ad source is set before binding.
        stripe.setAdFrom(2);
        assertTrue(pangle.bindVideoStripeAd(itemWithPooledAd(AdPlot.VIDEO_STRIPE), stripe, "1"));
        assertEquals("广告位 945600005 的广告", text(stripe, R.id.tv_title));
        showAndClick("945600005", "10", stripe.getDetail());

        AdContentLayout content = shown(new AdContentLayout(activity, null));
        pangle.bindSmallVideoContentAd(itemWithPooledAd(AdPlot.SMALL_VIDEO_CONTENT), content, "1", new OnContentAdActionListener() {
            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onAdFailed() {
                heard.add("failed");
            }

            @Override
            public void onAdInvalid() {
                heard.add("invalid");
            }
        });
        showAndClick("945600008", "8", content.getDetail());
        // Closing must reach the listener only as onAdClose, with no failed or invalid call.
        content.getCloseView().performClick();
        assertEquals("[close]", heard.toString());

        AdCoinDialogLayout coin = shown(new AdCoinDialogLayout(activity, null));
        pangle.bindCoinAd(AdPlot.COIN_DIALOG_FRONT, new VideoItemModel(), coin, "1");
        // The whole coin layout is the click target, and its position is the front dialog's plot
        // code.
        showAndClick("945200001", AdUtil.getPlotCode(AdPlot.COIN_DIALOG_FRONT), coin);
        assertEquals(View.VISIBLE, coin.getVisibility());
    }
}
