/*
 * Drives the CPU cooling screen from the scan through to the junk-cleaning flow. The first test
 * sets a sticky battery broadcast at 452, which is tenths of a degree, so the screen reads 45 and
 * shows the hot tip. After 4 s the result shows, and starting the cooling takes 3 s and cools 4°C.
 * The backend then pays 80 coins, which the task tab behind the screen shows. Closing the coin
 * dialog brings up the transition ad, and closing the ad starts RemoveJunkActivity with from = 4
 * and finishes the screen. The second test takes the double-coin path and checks the ad in the
 * last coin dialog.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import com.selvirel.video.kunclean.ad.FullAdDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Ads;
import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CpuCoolActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void coolsShowsTheDropPaysThenOpensTheJunkFlow() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 452));
        // The one installed app fills the single row of the recommend list.
        Tools.install("com.demo.game", 1000);
        // The backend's user record is looked up by member id so the test can wait for the coins
        // it is paid.
        CoreBackend.User user = CoreBackend.USERS.get(CoreBackend.signIn("13300000" + (System.nanoTime() % 1000 + 1000)).getMemberId());
        Activity main = Coins.startMain();
        // The task tab is opened first so that its coin count can be read after the pay.
        main.findViewById(com.selvirel.video.R.id.tab_task).performClick();
        Activity a = Tools.open("qkan://app/cpu_cool").get();
        // The scan screen first, the result after 4 s.
        assertFalse(a.findViewById(R.id.layout_cpu_cool_detail).isShown());
        idle(4000);
        // 452 tenths of a degree, cut to whole degrees, gives 45.
        assertEquals("45", text(a, R.id.tv_cpu_cool_detail_count));
        assertEquals("手机温度较高", text(a, R.id.tv_cpu_cool_detail_tip));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_recommend)).getAdapter().getItemCount());

        a.findViewById(R.id.tv_cpu_cool_detail_start).performClick();
        idle(3000);
        assertEquals("成功降温 4°C", text(a, R.id.tv_cpu_cool_end_tip));
        assertEquals(4, CleanTaskManager.getInstance().getCoolDownDegree());
        // After one cooling the manager refuses another, which is the state the task list reads.
        assertFalse(CleanTaskManager.getInstance().canCoolCpu());
        // The pay arrives asynchronously on the backend, so the test waits for the balance before
        // settling the app side.
        Await.until(() -> user.coins == 80);
        Coins.settle();
        // The task tab behind shows the pay.
        assertEquals("80", text(main, com.selvirel.video.R.id.tv_coin_count));
        Dialog coin = Coins.dialog();
        coin.findViewById(com.selvirel.video.R.id.coin_dialog_close).performClick();
        // The transition ad appears only after a delay, hence the idle of 1.5 s.
        idle(1500);
        // The transition ad shows before the junk flow; closing it goes on.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof FullAdDialog && ad.isShowing());
        ad.findViewById(R.id.ad_close).performClick();
        idle(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RemoveJunkActivity.class.getName(), next.getComponent().getClassName());
        // The junk flow is told it came from CPU cooling through this "from" value.
        assertEquals(4, next.getIntExtra("from", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLastCoinDialogAfterTheDoubleCoinVideoShowsItsBackupAd() {
        CoreBackend.signIn("13300000" + (System.nanoTime() % 1000 + 1000));
        Activity a = Tools.open("qkan://app/cpu_cool").get();
        idle(4000);
        a.findViewById(R.id.tv_cpu_cool_detail_start).performClick();
        idle(3000);
        Coins.settle();
        // The dialog's main button starts the double-coin reward video instead of closing.
        Coins.dialog().findViewById(com.selvirel.video.R.id.coin_dialog_button).performClick();
        // The helper watches the reward video for 15 s, after which the last coin dialog is shown.
        Ads.watchRewardVideo(a, 15);
        // Its GDT ad fails here: the Pangle backup shows.
        assertEquals("广告位 945200002 的广告", ((TextView) Coins.dialog().findViewById(R.id.ad_title)).getText().toString());
    }
}
