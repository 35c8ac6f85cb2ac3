/*
 * Binds BXM float, button and native ads into FrameLayouts added to an empty Activity's content,
 * after starting the backend and waiting for the ad SDK's app id. The shared listener turns load
 * callbacks into entries in heard. tearDown resets the product to JBQL after each test. Reward
 * videos are played through Ads.watchRewardVideo for a number of seconds, and the latest toast
 * shows whether the reward was granted.
 */
package com.selvirel.video.qkdbase.ad.bxm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.product.AppProduct;
import com.selvirel.sdk.AppKeyConstants;
import com.selvirel.video.R;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Ads;
import backend.Await;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * BXM ads (weather products only): each shows in its container, and its task's reward video is
 * a Pangle reward video whose reward the BXM ad is told of.
 */
@RunWith(RobolectricTestRunner.class)
public class BxmAdManagerTest {

    private final BxmAdManager bxm = BxmAdManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    /**
     * One listener serves every bind, so tests clear heard between uses.
     */
    private final OnLoadAdListener listener = new OnLoadAdListener() {
        @Override
        public void onAdLoadSuccess() {
            heard.add("loaded");
        }

        @Override
        public void onAdFailed() {
            heard.add("failed");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        Await.until(() -> AdManager2.getInstance().getPglAppId() != null);
        Ads.clearReports();
    }

    @After
    public void tearDown() {
        AppKeyConstants.currentProduct = AppProduct.JBQL;
    }

    /**
     * Each call adds a fresh, empty box to the content view, so ads never share a container.
     */
    private FrameLayout container() {
        FrameLayout box = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        return box;
    }

    @Test
    public void floatAdShowsOnWeatherProductsAndItsVideoPaysTheTask() {
        FrameLayout box = container();
        // On JBQL the float ad is not shown: the box is hidden, and the button bind fails within
        // the call itself, so heard can be read at once.
        bxm.bindFloatAd(activity, AdPlot.BXM_FLOAT_SMALL_VIDEO, box);
        assertEquals(View.GONE, box.getVisibility());
        bxm.bindButtonAd(activity, AdPlot.BXM_FLOAT_SMALL_VIDEO, container(), listener);
        assertEquals("[failed]", heard.toString());

        AppKeyConstants.currentProduct = AppProduct.QCWEATHER;
        bxm.bindFloatAd(activity, AdPlot.BXM_FLOAT_SMALL_VIDEO, box);
        // On the weather product the same box gets the ad, and its show report carries the plot
        // code.
        assertEquals(AdUtil.getPlotCode(AdPlot.BXM_FLOAT_SMALL_VIDEO), Ads.report("ad_show", "bxm_float_1").get("position").getAsString());
        assertEquals(View.VISIBLE, box.getVisibility());
        box.getChildAt(0).performClick();
        assertNotNull(Ads.report("ad_click", "bxm_float_1"));
        // Fifteen seconds is a full view and is paid; the five-second view in the next test is a
        // skip.
        assertEquals("广告 945100006", Ads.watchRewardVideo(activity, 15));
        assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());

        // Destroying the plot's ad empties the box it was bound to.
        bxm.destroyAd2(AdPlot.BXM_FLOAT_SMALL_VIDEO);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void buttonAndNativeTaskAdsBridgeTheirRewardVideos() {
        AppKeyConstants.currentProduct = AppProduct.QCWEATHER;
        FrameLayout button = container();
        bxm.bindButtonAd(activity, AdPlot.BXM_FLOAT_WITHDRAW, button, listener);
        // Button and native loads finish later, unlike the failure above, so the test waits before
        // reading heard.
        Await.until(() -> !heard.isEmpty());
        assertEquals("[loaded]", heard.toString());
        button.getChildAt(0).performClick();
        // Closed before the end: skipped, no reward.
        assertEquals("广告 945100007", Ads.watchRewardVideo(activity, 5));
        // A skip raises no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        heard.clear();
        FrameLayout task = container();
        bxm.bindNativeAd(activity, AdPlot.BXM_NATIVE_TASK, task, listener);
        Await.until(() -> !heard.isEmpty());
        assertEquals("[loaded]", heard.toString());
        // The native ad renders as one row, the container's first child, holding a title, a
        // subtitle and a button text.
        View row = task.getChildAt(0);
        assertEquals("任务广告 bxm_native_1", ((TextView) row.findViewById(R.id.task_bxm_title)).getText().toString());
        assertEquals("看视频领奖励", ((TextView) row.findViewById(R.id.task_bxm_sub_title)).getText().toString());
        assertEquals("立即领取", ((TextView) row.findViewById(R.id.task_bxm_detail)).getText().toString());
        assertNotNull(Ads.report("ad_show", "bxm_native_1"));
        row.performClick();
        assertNotNull(Ads.report("ad_click", "bxm_native_1"));
        assertEquals("广告 945100008", Ads.watchRewardVideo(activity, 15));
        assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
    }
}
