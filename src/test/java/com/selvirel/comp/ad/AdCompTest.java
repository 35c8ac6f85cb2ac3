/*
 * Drives the ad component through the IAdQkdApi that ComponentManager hands out, on a bare
 * Robolectric activity, and checks what each call leads to: listener callbacks, text in bound
 * views, screens started and records kept by the backend. Every listener appends a short word to
 * heard, so a test asserts the order of callbacks by comparing the list's toString, for example
 * "[show, complete, close true]". setUp starts the backend and waits until AdManager2 has an app
 * id from getPglAppId before any test makes a request. tearDown switches ads back on, since one
 * test turns them off.
 */
package com.selvirel.comp.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.ui.front.InciteADActivity;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.constants.SplashAdType;
import com.selvirel.api.ad.listener.IOnKaAdListener;
import com.selvirel.api.ad.listener.OnLoadAdListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.api.ad.model.KaAdModel;
import com.selvirel.api.ad.observe.SplashAdObservable;
import com.selvirel.api.ad.widget.FullAdLayout;
import com.selvirel.comp.ad.manager.FeedPlAdManager;
import com.selvirel.video.R;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.AdManager2;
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
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad component as the app reaches it, through IAdQkdApi, with the ad SDK stand-ins and the
 * ad config of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCompTest {

    /**
     * Fetched again in each setUp, so every call in a test goes to the object registered at that
     * moment.
     */
    private IAdQkdApi api;
    private Activity activity;
    /**
     * An instance field, so JUnit's new instance per test gives each test an empty log; tests
     * clear it between their steps.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        BackendServer.start();
        api = ComponentManager.getInstance().getApi(IAdQkdApi.class);
        activity = Robolectric.setupActivity(Activity.class);
        // Requests are only made once this value has arrived; without the wait a test could call
        // the API before AdManager2 has it.
        Await.until(() -> AdManager2.getInstance().getPglAppId() != null);
    }

    @After
    public void tearDown() {
        // Undoes setAdEnabled(false) from the reward test, so the switch does not stay off for
        // whatever runs next.
        api.setAdEnabled(true);
    }

    /** The ad screen the activity started last, opened as the system would. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the screen
        // started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong screen fail here, with a clear message,
        // instead of inside buildActivity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(int seconds) {
        // Moves the main looper's clock forward and runs the tasks posted for that span, which
        // drives the skip countdown and the ad screens' timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private OnRewardAdListener rewardListener() {
        return new OnRewardAdListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }

            @Override
            public void onAdClose(boolean rewardAdSuccess) {
                heard.add("close " + rewardAdSuccess);
            }

            @Override
            public void onAdVideoError() {
                heard.add("video error");
            }

            @Override
            public void onAdLoadError() {
                heard.add("load error");
            }

            @Override
            public void onVideoComplete() {
                heard.add("complete");
            }

            @Override
            public void onReward() {
                heard.add("reward");
            }
        };
    }

    @Test
    public void rewardVideoPlaysCompletesAndClosesWithItsReward() {
        api.requestRewardAdWithScene(activity, AdPlot.COIN_REWARD_VIDEO, "6004", rewardListener());
        // Ads.watchRewardVideo plays the started video for 15 seconds and returns the title it
        // showed, which names the ad's slot.
        assertEquals("广告 945100001", Ads.watchRewardVideo(activity, 15));
        assertEquals("[show, complete, close true]", heard.toString());
        // The last record is the one this request produced; it keeps the plot, the task passed as
        // "6004" and the source, here 2.
        AdBackend.RewardVideo record = AdBackend.REWARD_VIDEOS.get(AdBackend.REWARD_VIDEOS.size() - 1);
        assertEquals("COIN_REWARD_VIDEO 6004 2", record.plot + " " + record.task + " " + record.source);

        // With ads switched off nothing loads.
        heard.clear();
        api.setAdEnabled(false);
        // No wait follows: with ads off, the load error must reach the listener before
        // requestRewardAd returns.
        api.requestRewardAd(activity, AdPlot.COIN_REWARD_VIDEO, rewardListener());
        assertEquals("[load error]", heard.toString());
    }

    @Test
    public void feedAdBindsIntoAUsablePlotsViewOnly() {
        // The card is added to the content view so it is attached like a card on a real page.
        AdPersonalLayout card = new AdPersonalLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(card);
        OnLoadAdListener listener = new OnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdFailed() {
                heard.add("failed");
            }
        };
        // The personal page's ad, and the clean flow's full-screen ad from its config's list.
        api.showAdViewInActivityWithListener(card, activity, listener);
        // Loading is asynchronous, so the test waits for the first callback before checking the
        // card.
        Await.until(() -> !heard.isEmpty());
        assertEquals("[loaded]", heard.toString());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("广告位 945300001 的广告", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("查看详情", ((TextView) card.findViewById(R.id.ad_detail)).getText().toString());
        heard.clear();
        FullAdLayout full = new FullAdLayout(activity);
        // The full-screen layout is given the plot's list from getAdList rather than looking it up
        // itself.
        api.bindAdListToView(api.getAdList(AdPlot.CLEAN_FINISH_TRANSITIVE_FULL), AdPlot.CLEAN_FINISH_TRANSITIVE_FULL, full, listener);
        Await.until(() -> !heard.isEmpty());
        assertEquals("[loaded]", heard.toString());
        assertEquals("广告位 945400001 的广告", ((TextView) full.findViewById(R.id.ad_title)).getText().toString());

        // The banner's config is switched off: the caller hears the failure and the view is hidden.
        heard.clear();
        AdPersonalLayout banner = new AdPersonalLayout(activity);
        api.bindAdPlotViewWithListener(AdPlot.CLEAN_HOME_BANNER, banner, listener);
        // Asserted with no wait: a switched-off plot fails at once and hides the view itself.
        assertEquals("[failed]", heard.toString());
        assertEquals(View.GONE, banner.getVisibility());

        // The coin dialog's last ad is a GDT ad first, which this program cannot load: its backup shows.
        heard.clear();
        AdPersonalLayout last = new AdPersonalLayout(activity);
        api.bindAdPlotViewWithListener(AdPlot.COIN_DIALOG_LAST, last, listener);
        Await.until(() -> !heard.isEmpty());
        assertEquals("[loaded]", heard.toString());
        // The shown title is the backup's slot, not that of the plot's first ad.
        assertEquals("广告位 945200002 的广告", ((TextView) last.findViewById(R.id.ad_title)).getText().toString());

        // A detached view is let go: the pull-live ad, which has no config, no longer hides it.
        AdPersonalLayout pull = new AdPersonalLayout(activity);
        FeedPlAdManager.getInstance().bindView(pull);
        // The detach comes between bindView and start; with the order reversed, start would still
        // reach the view and hide it.
        api.detachAdView(pull);
        FeedPlAdManager.getInstance().start();
        assertEquals(View.VISIBLE, pull.getVisibility());
    }

    @Test
    public void splashAdTellsTheObserversItsStartShowAndFinish() {
        SplashAdObservable.Observer observer = new SplashAdObservable.Observer() {
            @Override
            public void onSplashAdStart(SplashAdType type) {
                // Only the start callback records the splash type, so the expected list names it
                // once.
                heard.add("start " + type);
            }

            @Override
            public void onSplashAdShow(SplashAdType type) {
                heard.add("show");
            }

            @Override
            public void onSplashAdFinish(SplashAdType type) {
                heard.add("finish");
            }
        };
        SplashAdObservable.getInstance().addObserver(observer);
        try {
            api.releaseAd(activity);
            // releaseAd starts the splash on this activity; the test waits until it has shown
            // before checking the skip view.
            Await.until(() -> heard.contains("show"));
            assertTrue(AdManager2.getInstance().isSplashAdShowing());
            View skip = activity.findViewById(R.id.splash_skip);
            // The skip label counts down from 5 seconds; idle(6) runs past it, so finish fires and
            // the skip view is removed.
            assertEquals("跳过 5", ((TextView) skip).getText().toString());
            idle(6);
            assertEquals("[start APP_START, show, finish]", heard.toString());
            assertNull(activity.findViewById(R.id.splash_skip));
            assertFalse(AdManager2.getInstance().isSplashAdShowing());
        } finally {
            // Removing the observer in finally keeps a failed assertion from leaving it registered
            // for later tests.
            SplashAdObservable.getInstance().removeObserver(observer);
        }
    }

    @Test
    public void kaAdTakesItsSlotFromTheConfigAndReportsItsTask() {
        IOnKaAdListener listener = new IOnKaAdListener() {
            @Override
            public void onAdComplete(String taskID) {
                heard.add("complete " + taskID);
            }

            // Records nothing, so only the single-argument completion can appear in heard.
            @Override
            public void onAdComplete(String taskID, int extra, boolean force) {
            }

            @Override
            public void onAdFailed() {
                heard.add("failed");
            }

            @Override
            public void onShowAdFailed() {
                heard.add("not shown");
            }
        };
        CoreBackend.signIn("13300000001");
        KaAdModel model = new KaAdModel();
        model.setAdIdKey("BOX_APP_INSTALL");
        model.setTaskAtn("ka_6070");
        api.showKaAd(activity, model, listener);
        // showKaAd writes the slot id looked up by the model's key into the model passed in,
        // before the ad screen opens.
        assertEquals("7200001", model.getAdslotid());
        InciteADActivity ad = started(activity, InciteADActivity.class);
        assertEquals("激励广告 7200001", ((TextView) ad.findViewById(R.id.incite_ad_title)).getText().toString());
        // The ad's time runs out before close is tapped; the completion then carries the task set
        // with setTaskAtn.
        idle(15);
        ad.findViewById(R.id.incite_ad_close).performClick();
        Await.until(() -> !heard.isEmpty());
        assertEquals("[complete ka_6070]", heard.toString());

        // A key with no ads in the config fails without opening a screen.
        heard.clear();
        KaAdModel unknown = new KaAdModel();
        unknown.setAdIdKey("NO_SUCH_KEY");
        api.showKaAd(activity, unknown, listener);
        // The failure is heard at once, with no wait, and no intent is left to take.
        assertEquals("[failed]", heard.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
