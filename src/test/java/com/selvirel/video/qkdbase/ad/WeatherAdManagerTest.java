/*
 * Each test starts the backend and an empty Activity whose content view hosts the ad views, waits
 * for getPglAppId() to be set, and then clears the recorded reports. Config is fetched through the
 * ad component's listener API. config() skips the fetch when the manager already holds the backend
 * slot id, since the singleton keeps it between tests. Ad views are attached to the activity's
 * content so they can be found, shown and clicked, and showAndClick checks that a slot's show and
 * click reports carry the plot's position code. Static switches that a test changes are reset in
 * tearDown.
 */
package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnGetWeatherAdConfigListener;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.product.AppProduct;
import com.selvirel.sdk.AppKeyConstants;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.widget.ImageStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AdBackend;
import backend.Ads;
import backend.Await;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather pages' ads: their config from the backend (kept, with the bundled one behind it),
 * the pushed ad, the news feed's large image, menus, the exit-intercept ad and the image stripe.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAdManagerTest {

    /**
     * A singleton, so its config and the views it creates carry over from one test to the next.
     */
    private final WeatherAdManager weather = WeatherAdManager.getInstance();
    /**
     * Holds listener callbacks as strings; fetchConfig clears it, so each fetch's outcome is read
     * on its own.
     */
    private final List<String> heard = new ArrayList<>();
    private IAdQkdApi api;
    private Activity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        api = ComponentManager.getInstance().getApi(IAdQkdApi.class);
        activity = Robolectric.setupActivity(Activity.class);
        // Later steps need the ad SDK set up, and the reports made during set-up are cleared so
        // that only the test's own reports are read.
        Await.until(() -> AdManager2.getInstance().getPglAppId() != null);
        Ads.clearReports();
    }

    @After
    public void tearDown() {
        // Both fields are static, so without this reset the failing config and the weather product
        // would leak into later tests.
        AdBackend.weatherConfigDown = false;
        AppKeyConstants.currentProduct = AppProduct.JBQL;
    }

    private void idle(int seconds) {
        // Advances the main looper's clock, so tasks posted with a delay of up to that many
        // seconds run.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The backend's config, fetched unless the manager holds it already. */
    private void config() {
        // 946100001 is the push slot from the backend's config, as the first test shows; the
        // bundled config has a different slot.
        if (!"946100001".equals(weather.getAdSlotId(AdPlot.WEATHER_PUSH, 2))) {
            fetchConfig();
        }
    }

    /** Asks for the config as the app does at start (the manager asks at most once in 5 s) and waits for the answer. */
    private void fetchConfig() {
        OnGetWeatherAdConfigListener listener = new OnGetWeatherAdConfigListener() {
            @Override
            public void onConfigLoaded(AdConfigModel2 config, WeatherAdMenus menus) {
                heard.add("loaded");
            }

            @Override
            public void onConfigFailed() {
                heard.add("failed");
            }
        };
        heard.clear();
        api.addWeatherConfigListener(listener);
        // Bounded at three waits. initSdk is called again on every poll rather than once, so a
        // call the manager skips does not stall the wait.
        for (int i = 0; i < 3 && heard.isEmpty(); i++) {
            Await.until(() -> {
                api.initSdk(activity);
                return !heard.isEmpty();
            });
        }
        // Removed so that later fetches and later tests do not add to heard through a stale
        // listener.
        api.removeWeatherConfigListener(listener);
    }

    private <T extends View> T shown(T view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void showAndClick(String slotId, AdPlot plot, View clicked) {
        // The show report must already exist when this runs, and its position field is compared
        // with the plot's code from AdUtil.
        JsonObject show = Ads.report("ad_show", slotId);
        assertEquals(AdUtil.getPlotCode(plot), show.get("position").getAsString());
        clicked.performClick();
        assertEquals(AdUtil.getPlotCode(plot), Ads.report("ad_click", slotId).get("position").getAsString());
    }

    @Test
    public void configComesFromTheBackendAndIsKeptWhenTheNextFetchFails() {
        fetchConfig();
        assertEquals("[loaded]", heard.toString());
        assertEquals("946100001", weather.getAdSlotId(AdPlot.WEATHER_PUSH, 2));
        // The fetched config is also stored under key_ad_config_weather, which is how it survives
        // the failing fetch below.
        assertTrue(SpUtil.getString("key_ad_config_weather", "").contains("946100001"));
        assertEquals("qkan://app/account_login?from=weather_top", api.getWeatherMenus().getWeatherTopAdMenu().getJumpUrl());

        // With weatherConfigDown set, the listener hears only failed, and the slot id from the
        // previous fetch stays in use.
        AdBackend.weatherConfigDown = true;
        fetchConfig();
        assertEquals("[failed]", heard.toString());
        assertEquals("946100001", weather.getAdSlotId(AdPlot.WEATHER_PUSH, 2));
        // Behind the stored one, the bundled config.
        assertEquals("946000001", weather.loadAssetAdConfig().getWeatherHomePushAd().getAdList().get(0).getAdSlotId());
    }

    @Test
    public void pushNewsLargeImageAndCpcWeatherAdsShowAndReportClicks() {
        config();
        api.startAds();
        // Four seconds of looper time let the delayed push ad appear, and Await then waits for its
        // view to be in the content.
        idle(4);
        Await.until(() -> find(WeatherPushAdView.class) != null);
        WeatherPushAdView push = find(WeatherPushAdView.class);
        assertEquals(View.VISIBLE, push.getVisibility());
        assertEquals("广告位 946100001 的广告", text(push, R.id.ad_title));
        showAndClick("946100001", AdPlot.WEATHER_PUSH, push.getDetail());

        WeatherLargeImageAdView news = shown(new WeatherLargeImageAdView(activity));
        api.bindNewsFeedAd(2, news, new NewsItemModel(), null, "1");
        showAndClick("945600001", AdPlot.WEATHER_NEWS_FEED, news.getDetail());
        assertEquals("广告位 945600001 的广告", text(news, R.id.ad_title));

        // A placement whose first ad is a CPC ad: it draws itself into the view.
        AdPersonalLayout stripe = shown(new AdPersonalLayout(activity));
        // Only onAdLoadSuccess is overridden, and the test waits for it before reading the CPC
        // container.
        api.bindWeatherAdViewWithListener(AdPlot.WEATHER_IMAGE_STRIPE_2, stripe, new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                heard.add("cpc loaded");
            }
        });
        Await.until(() -> heard.contains("cpc loaded"));
        // The CPC ad draws itself as a TextView that is the container's first child.
        assertEquals("广告 7300001", ((TextView) stripe.getCpcAdContainer().getChildAt(0)).getText().toString());
    }

    /**
     * Returns the first direct child of the content view that is an instance of type, or null;
     * nested views are not searched.
     */
    private <T extends View> T find(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void menusOpenTheirPagesAndTheExitAdIsLoadedAhead() {
        config();
        SimpleDraweeView top = shown(new SimpleDraweeView(activity));
        SimpleDraweeView bubble = shown(new SimpleDraweeView(activity));
        weather.bindTopAdMenu(activity, top);
        weather.bindBubbleFloatAdMenu(activity, bubble);
        // One second of looper time after binding lets both menus turn visible.
        idle(1);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The top menu's jump URL is the account_login route, which opens LoginActivity, and the
        // click also makes a 4029 report with no slot id.
        top.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Ads.report("4029", null));

        // The exit ad is loaded ahead of any exit, and the wait ends once its layout exists and
        // its title is filled.
        weather.loadExitInterceptAd(activity);
        Await.until(() -> weather.getExitInterceptLayout() != null
                && !text(weather.getExitInterceptLayout(), R.id.ad_title).isEmpty());
        assertEquals("广告位 946100002 的广告", text(weather.getExitInterceptLayout(), R.id.ad_title));
    }

    @Test
    public void imageStripePicksTheWeatherLayoutAndItsLargeImageOnWeatherProducts() {
        config();
        ImageStripeAdView normal = shown(new ImageStripeAdView(activity));
        // Before binding, the stripe has no large-image stub.
        assertNull(normal.findViewById(R.id.vs_large_img_dsp));
        api.bindWeatherAdView(AdPlot.WEATHER_IMAGE_STRIPE_1, normal);
        Await.until(() -> normal.findViewById(R.id.tv_title) != null && !text(normal, R.id.tv_title).isEmpty());
        assertNotNull(normal.findViewById(R.id.view_line));

        // On the weather product the next stripe uses another layout, with no divider line and the
        // title of slot 946100004.
        AppKeyConstants.currentProduct = AppProduct.QCWEATHER;
        ImageStripeAdView large = shown(new ImageStripeAdView(activity));
        api.bindWeatherAdView(AdPlot.WEATHER_IMAGE_STRIPE_1, large);
        Await.until(() -> large.findViewById(R.id.tv_title) != null && !text(large, R.id.tv_title).isEmpty());
        assertNull(large.findViewById(R.id.view_line));
        assertEquals("广告位 946100004 的广告", text(large, R.id.tv_title));
    }
}
