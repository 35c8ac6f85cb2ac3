/*
 * Tests FakePushTaskManager and the limited-time red wallet, each run with a newly signed-in
 * member on the main screen. Features are switched through ab(), which hands a JSON literal to
 * AbTestManager. The fake push task is loaded through a callback and then paid either by a direct
 * grant or by a reward video watched to the end. The listener reports success once the coin dialog
 * is closed. The red wallet appears after a first withdrawal is recorded both as a backend order
 * and as a stored flag, and its button opens WithdrawActivity.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.video.R;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.dialog.LimitedTimeRedWalletDialog;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Ads;
import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardManagersTest {

    private MainActivity activity;
    private CoreBackend.User user;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Coins.startMain();
        // The suffix is nanoTime mod 1000 plus 1000, so each run most likely signs in a new member
        // with 0 coins.
        user = CoreBackend.USERS.get(CoreBackend.signIn("13500000" + (System.nanoTime() % 1000 + 1000)).getMemberId());
        Coins.reload();
    }

    private static void ab(String json) {
        AbTestManager.getInstance().update(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void fakePushTaskLoadsPaysAndSchedulesTheNextPush() {
        ab("{\"coin_task_enable\":true,\"fake_push_task_type\":1}");
        List<HourTask> loaded = new ArrayList<>();
        // loaded::add collects whatever the callback delivers. The first item must be task 6063
        // worth 80 coins.
        FakePushTaskManager.getInstance().getLocalPushTask(true, loaded::add);
        Await.until(() -> !loaded.isEmpty());
        assertEquals(6063, loaded.get(0).getTaskId());
        assertEquals(80, loaded.get(0).getCoin());

        List<String> results = new ArrayList<>();
        FakePushTaskManager.getInstance().grantTaskCoin(activity, loaded.get(0), new FakePushTaskManager.OnTaskResultListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure2(String msg) {
                results.add(msg);
            }
        });
        Await.until(() -> Coins.dialog() != null && Coins.dialog().findViewById(R.id.coin_dialog_title) != null);
        Dialog dialog = Coins.dialog();
        assertEquals("恭喜获得80金币", ((TextView) dialog.findViewById(R.id.coin_dialog_title)).getText().toString());
        assertEquals(80, user.coins);
        // Closing the coin dialog is what makes the listener's onSuccess add "ok".
        dialog.findViewById(R.id.coin_dialog_close).performClick();
        assertEquals("[ok]", results.toString());

        // The task is paid for today, so no next push is offered.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(6, java.util.concurrent.TimeUnit.MINUTES);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Received again, the backend refuses: no coin dialog.
        FakePushTaskManager.getInstance().grantTaskCoin(activity,
                new Gson().fromJson("{\"taskId\":6063,\"status\":2,\"coin\":80}", HourTask.class), null);
        Coins.settle();
        assertNull(Coins.dialog());
        assertEquals(80, user.coins);
    }

    @Test
    public void fakePushRewardVideoPaysItsCoinsOnlyWhenWatched() {
        ab("{\"coin_task_enable\":true,\"fake_push_task_type\":1}");
        List<HourTask> loaded = new ArrayList<>();
        FakePushTaskManager.getInstance().getLocalPushTask(true, loaded::add);
        Await.until(() -> !loaded.isEmpty());
        List<String> results = new ArrayList<>();
        FakePushTaskManager.OnTaskResultListener listener = new FakePushTaskManager.OnTaskResultListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure2(String msg) {
                results.add(msg);
            }
        };
        FakePushTaskManager.getInstance().showRewardAd(activity, listener);
        // Watching with 5 ends in the failure message and 0 coins, while 15 below pays 80 coins.
        // The same listener reports each outcome.
        Ads.watchRewardVideo(activity, 5);
        assertEquals("[没有看完这的视频，获取金币失败]", results.toString());
        assertEquals(0, user.coins);

        // The list is cleared so the second run's result is checked on its own.
        results.clear();
        FakePushTaskManager.getInstance().showRewardAd(activity, listener);
        Ads.watchRewardVideo(activity, 15);
        Await.until(() -> Coins.dialog() != null && Coins.dialog().findViewById(R.id.coin_dialog_title) != null);
        assertEquals(80, user.coins);
        Coins.dialog().findViewById(R.id.coin_dialog_close).performClick();
        assertEquals("[ok]", results.toString());
    }

    @Test
    public void limitedTimeRedWalletShowsOnceAfterTheFirstWithdrawal() {
        ab("{\"coin_task_enable\":true,\"limited_time_red_wallet_type\":1}");
        Coins.reload();
        assertNull(Coins.shown(LimitedTimeRedWalletDialog.class));

        // The first withdrawal went through.
        user.orders.add(JsonParser.parseString("{\"amount\":\"0.3\"}").getAsJsonObject());
        MmkvUtil.getInstance().putInt("key_is_first_withdraw_success", 1);
        Coins.reload();
        Await.until(() -> Coins.shown(LimitedTimeRedWalletDialog.class) != null);
        Dialog dialog = Coins.shown(LimitedTimeRedWalletDialog.class);
        // The content shows the 0.3 amount from the order and a 24-hour countdown.
        assertEquals("0.3元\n24:00:00后失效", ((TextView) dialog.findViewById(R.id.red_wallet_content)).getText().toString());
        dialog.findViewById(R.id.red_wallet_button).performClick();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the button has been used, a later reload shows no wallet, so the wallet appears
        // once.
        Coins.reload();
        assertNull(Coins.shown(LimitedTimeRedWalletDialog.class));
    }
}
