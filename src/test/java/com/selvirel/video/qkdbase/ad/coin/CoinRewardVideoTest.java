/*
 * Runs the coin dialog's reward video flows end to end, with Ads.watchRewardVideo playing the
 * video for a given number of seconds. setUp starts the backend and the main activity, then signs
 * in a new user per test, whose extCoin shows whether a check-in reward was paid. The first test
 * follows the coin-then-video dialog through to its last dialog. The second shows that a
 * five-second view pays nothing while a fifteen-second view pays the 50 coins.
 */
package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selvirel.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Ads;
import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;

/**
 * The coin dialog's reward videos, played by the ad component on the Pangle stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinRewardVideoTest {

    private Activity activity;
    private CoreBackend.User user;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Coins.startMain();
        // The clock-based suffix gives each test a new account, so extCoin starts from that
        // account's own state.
        user = CoreBackend.USERS.get(CoreBackend.signIn("13600000" + (System.nanoTime() % 1000 + 1000)).getMemberId());
        Coins.reload();
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.coin_dialog_title)).getText().toString();
    }

    @Test
    public void coinThenRewardVideoDoublesTheCoinsAfterTheVideo() {
        CoinDialogManager manager = new CoinDialogManager.Builder().setActivity(activity)
                .setType(CoinDialogManager.Type.COIN_REWARD_AD).setFrom(CoinDialogManager.From.TASK_AD_MENU_1)
                .setTaskId("6004").setBaseCoin(50).build();
        manager.show();
        Dialog front = Coins.dialog();
        // The button starts the video, which is then watched in full, and the next distinct dialog
        // is the last one.
        front.findViewById(R.id.coin_dialog_button).performClick();
        Ads.watchRewardVideo(activity, 15);
        Await.until(() -> Coins.dialog() != null && Coins.dialog() != front);
        assertEquals("恭喜获得400金币", title(Coins.dialog()));
        assertEquals(CoinDialogStatus.LAST_DIALOG_SHOW, manager.getStatus());
    }

    @Test
    public void rewardVideoPaysOnlyWhenWatchedToTheEnd() {
        CoinDialogManager.Builder checkIn = new CoinDialogManager.Builder().setActivity(activity)
                .setType(CoinDialogManager.Type.REWARD_AD).setFrom(CoinDialogManager.From.CHECK_IN)
                .setTaskId("6002").setBaseCoin(50);
        checkIn.build().show();
        // Stopped at five seconds, so extCoin stays 0.
        Ads.watchRewardVideo(activity, 5);
        assertEquals(0, user.extCoin);

        checkIn.build().show();
        // The extra-coin token the reward is reported with comes in before the video ends.
        Coins.settle();
        Ads.watchRewardVideo(activity, 15);
        // Awaited because the reward reaches the backend user only after the video closes.
        Await.until(() -> user.extCoin == 50);
        assertEquals(50, user.extCoin);
    }
}
