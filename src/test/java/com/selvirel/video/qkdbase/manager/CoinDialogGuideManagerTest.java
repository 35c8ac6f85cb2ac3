/*
 * Covers two coin-paying guides in CoinDialogGuideManager, each run with a newly signed-in member
 * on the main screen. The permission guide opens the app notification settings for result, and a
 * result coming back pays 200 coins. With the calendar permission refused, the guide shows a toast
 * and turns the stored remind flag off. The share guide opens a chooser and pays the share task's
 * 100 coins. coinTitle reads the current coin dialog's title, and each payout is awaited both in
 * that dialog and on the backend user's balance.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.util.SpUtil;
import com.selvirel.video.R;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogGuideManagerTest {

    private final CoinTaskManager ctm = CoinTaskManager.getInstance();
    private MainActivity activity;
    private CoreBackend.User user;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Coins.startMain();
        // The suffix is nanoTime mod 1000 plus 1000, so for a non-negative time it lies in
        // 1000..1999 and each run most likely signs in a new user with no coins. For example, a
        // time ending in 321 gives 1321.
        user = CoreBackend.USERS.get(CoreBackend.signIn("13600000" + (System.nanoTime() % 1000 + 1000)).getMemberId());
        Coins.reload();
    }

    private static String coinTitle() {
        Dialog d = Coins.dialog();
        // The method returns null instead of throwing when no dialog is up or the dialog has no
        // coin title, so Await.until can poll it.
        return d == null || d.findViewById(R.id.coin_dialog_title) == null ? null
                : ((TextView) d.findViewById(R.id.coin_dialog_title)).getText().toString();
    }

    @Test
    public void turningNotificationsOnInSettingsPaysItsTask() {
        CoinDialogGuideManager.getInstance().onOpenPermission(activity, 2);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        assertEquals(11001, settings.requestCode);
        // Back from the settings page, notifications on.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        Await.until(() -> "恭喜获得200金币".equals(coinTitle()));
        Await.until(() -> user.coins == 200);
        assertEquals(200, user.coins);

        // The calendar reminder needs its permission: refused, and the remind flag is off.
        SpUtil.putBoolean(AccountSPKey.getCalendarRemindKey(), true);
        CoinDialogGuideManager.getInstance().onOpenPermission(activity, 1);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请去【手机-设置】开启日历权限", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtil.getBoolean(AccountSPKey.getCalendarRemindKey(), true));
    }

    @Test
    public void sharingPaysTheShareTask() {
        // The share payout needs the 8002 share task in the loaded list, so the test waits for it
        // before sharing.
        Await.until(() -> ctm.findShareTask(CoinTaskManager.TASK_ID_8002) != null);
        CoinDialogGuideManager.getInstance().shareAndAwardCoin(activity, "task", 0, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        Await.until(() -> "恭喜获得100金币".equals(coinTitle()));
        Await.until(() -> user.coins == 100);
        assertEquals(100, user.coins);
    }
}
