/*
 * Checks the feed reward stripe once the ad component API attaches it with type 1. That attach
 * gives the stripe-reward ad type and the reward title. The same reward row is clicked twice, once
 * as a guest and once as a member, so the click handler decides by the account state at click
 * time. As a guest the click starts LoginActivity with a from extra of "83". After sign-in the
 * click plays a reward video recorded under the REWARD_FEED_STRIPE plot, followed by the coin
 * dialog.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.ad.AdManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Ads;
import backend.AdBackend;
import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed's reward stripe as the ad component attaches it: a guest is sent to sign in, a member
 * gets the coin dialog's reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStripeAdViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        // Waiting for the app id keeps attachStripeAd from running before the ad setup has loaded.
        Await.until(() -> AdManager2.getInstance().getPglAppId() != null);
    }

    @Test
    public void rewardStripeSendsGuestsToSignInAndMembersToTheRewardVideo() {
        // Logging out first makes the first click take the guest path whatever state an earlier
        // test left.
        AccountUtil.getInstance().logout();
        FeedStripeAdView stripe = new FeedStripeAdView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(stripe);
        IAdQkdApi api = ComponentManager.getInstance().getApi(IAdQkdApi.class);
        api.attachStripeAd(1, stripe);
        assertEquals(FeedStripeAdView.AD_FROM_STRIPE_REWARD, api.getAdType());
        assertEquals("看视频领金币", ((TextView) stripe.findViewById(R.id.tv_reward_title)).getText().toString());
        View row = stripe.findViewById(R.id.rl_reward_ad);
        row.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("83", login.getStringExtra("from"));

        CoreBackend.signIn("13500009051");
        Coins.reload();
        // The list size is taken before the click, so the video this click adds is the one found
        // at that index.
        int videos = AdBackend.REWARD_VIDEOS.size();
        row.performClick();
        assertEquals("广告 945100005", Ads.watchRewardVideo(activity, 15));
        assertEquals("REWARD_FEED_STRIPE", AdBackend.REWARD_VIDEOS.get(videos).plot);
        Dialog last = Coins.dialog();
        // Only the presence of the coin dialog's title view is checked, not its amount.
        assertNotNull(last.findViewById(R.id.coin_dialog_title));
    }
}
