/*
 * Drives CoinDialogManager through its builder on the main activity, with each test using a newly
 * signed-in backend user whose coin state is reloaded. coinDialog() narrows the current dialog to
 * the coin dialog. The listener writes each result name and each reward into heard as text, so the
 * order of callbacks can be compared as one string. AB switches are pushed straight into
 * AbTestManager to turn guide buttons on. The last test swaps the ad component for a proxy, which
 * tearDown replaces with the empty component.
 */
package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selvirel.api.ad.AdQkdEmptyComp;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.BindMobileActivity;
import com.selvirel.video.comp.account.view.activity.BindWechatActivity;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogManagerTest {

    private Activity activity;
    private CoreBackend.User user;
    private final List<String> heard = new ArrayList<>();

    private final OnCoinListener listener = new OnCoinListener() {
        @Override
        public void onResult(CoinDialogManager.Result result) {
            heard.add(result.name());
        }

        @Override
        public void onReward(boolean isLast, int multipleAmount, int baseCoin, String taskId) {
            heard.add("reward " + baseCoin + " " + taskId);
        }
    };

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Coins.startMain();
        // The four-digit suffix follows the clock, so a clock ending in 457 signs in 137000001457,
        // and tests rarely share an account.
        user = CoreBackend.USERS.get(CoreBackend.signIn("13700000" + (System.nanoTime() % 1000 + 1000)).getMemberId());
        Coins.reload();
    }

    @After
    public void tearDown() {
        // Runs after every test, so the proxy registered in the last test does not outlive it.
        ComponentManager.getInstance().register(IAdQkdApi.class, new AdQkdEmptyComp());
    }

    private static void ab(String json) {
        // Parses the JSON text and hands the resulting object to AbTestManager in one step.
        AbTestManager.getInstance().update(JsonParser.parseString(json).getAsJsonObject());
    }

    private static Dialog coinDialog() {
        Dialog d = Coins.dialog();
        // Null both when no dialog is up and when the dialog that is up is not a coin dialog, so
        // assertNull(coinDialog()) covers either case.
        return d != null && d.findViewById(R.id.coin_dialog_title) != null ? d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private CoinDialogManager.Builder coin(String taskId, int coins) {
        // Type COIN from TASK_DEFAULT, with the title from CoinDialogUtil: 300 coins gives the
        // 恭喜获得300金币 title asserted below.
        return new CoinDialogManager.Builder().setActivity(activity).setType(CoinDialogManager.Type.COIN)
                .setFrom(CoinDialogManager.From.TASK_DEFAULT).setTaskId(taskId).setBaseCoin(coins)
                .setTitleText(CoinDialogUtil.getTitleText(coins));
    }

    @Test
    public void plainCoinDialogRewardsOnCloseAndNeedsTheNetwork() {
        CoinDialogManager manager = coin("5011", 300).build();
        manager.setListener(listener);
        manager.show();
        Dialog d = coinDialog();
        assertEquals("恭喜获得300金币", text(d, R.id.coin_dialog_title));
        d.findViewById(R.id.coin_dialog_close).performClick();
        // Closing reports the result first, then the 300-coin reward for 5011.
        assertEquals("[FRONT_DIALOG_CLOSE, reward 300 5011]", heard.toString());
        assertNull(coinDialog());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, show() raises the no-network toast instead of a dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        coin("5011", 300).build().show();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前无网络，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(coinDialog());
    }

    @Test
    public void lotteryOpensTheTasksPage() {
        // Lottery with the jump page set opens a page instead of a dialog and passes the task id
        // as task_id.
        coin("5011", 300).setFrom(CoinDialogManager.From.TASK_LOTTERY).setUseJumpPage(true).build().show();
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("5011", page.getStringExtra("task_id"));
    }

    @Test
    public void guideButtonsLeadToTheNextUnfinishedTask() {
        // Guides on, but none configured: the plain dialog.
        ab("{\"coin_task_enable\":true,\"normal_guide\":true}");
        coin("5011", 300).build().show();
        assertEquals("恭喜获得300金币", text(coinDialog(), R.id.coin_dialog_title));
        coinDialog().dismiss();

        ab("{\"coin_task_enable\":true,\"normal_guide\":true,\"normal_guide_ab\":{\"guideList\":[{\"taskId\":\"5011\",\"key\":\"bind\"}]}}");
        coin("5011", 300).build().show();
        Dialog d = coinDialog();
        assertEquals("绑定手机再赚300金币", text(d, R.id.coin_dialog_button));
        d.findViewById(R.id.coin_dialog_button).performClick();
        assertEquals(BindMobileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Continuous guide: after 5002 comes the first task not yet done.
        ab("{\"coin_task_enable\":true,\"continuous_guide\":true,\"continuous_guide_ab\":{\"guideList\":["
                + "{\"taskId\":\"5002\",\"key\":\"video\"},{\"taskId\":\"5011\",\"key\":\"bind\"},{\"taskId\":\"5012\",\"key\":\"wechat\"}]}}");
        coin("5002", 100).build().show();
        assertEquals("绑定手机再赚300金币", text(coinDialog(), R.id.coin_dialog_button));
        coinDialog().dismiss();
        // completeTask and then reportTaskStart, each awaited, move 5011 first to finished and
        // then to done.
        CoinTaskManager ctm = CoinTaskManager.getInstance();
        ctm.completeTask("5011");
        Await.until(() -> ctm.getTaskById("5011").isFinish());
        ctm.reportTaskStart("5011");
        Await.until(() -> ctm.getTaskById("5011").isDone());
        // Once 5011 is done, the guide after 5002 moves on to 5012 and the WeChat binding.
        coin("5002", 100).build().show();
        Dialog next = coinDialog();
        assertEquals("绑定微信再赚300金币", text(next, R.id.coin_dialog_button));
        next.findViewById(R.id.coin_dialog_button).performClick();
        assertEquals(BindWechatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkInExtraCoinsArePaidWithoutAVideoForImmediateVip() {
        // The VIP flags are set on the backend user and reloaded, so the app sees them before the
        // dialog opens.
        user.vip = JsonParser.parseString("{\"isVip\":true,\"getCoinImmediately\":true,\"rewardAdNum\":3}").getAsJsonObject();
        Coins.reload();
        new CoinDialogManager.Builder().setActivity(activity).setType(CoinDialogManager.Type.REWARD_AD)
                .setFrom(CoinDialogManager.From.CHECK_IN).setTaskId("6002").setBaseCoin(50).build().show();
        assertNotNull(coinDialog());
        // The 50 extra coins reach the backend user without any reward video being played.
        Await.until(() -> user.extCoin == 50);
        assertEquals(50, user.extCoin);
    }

    @Test
    public void aStartedTaskSetsTheLastDialogsCoinsAfterTheVideo() {
        // The ad component plays the video and says it was watched.
        ComponentManager.getInstance().register(IAdQkdApi.class, (IAdQkdApi) Proxy.newProxyInstance(
                IAdQkdApi.class.getClassLoader(), new Class<?>[]{IAdQkdApi.class}, (proxy, method, args) -> {
                    // Only requestRewardAdWithScene does anything, and every other call on the
                    // proxy returns null; args[3] is its reward listener.
                    if (method.getName().equals("requestRewardAdWithScene")) {
                        OnRewardAdListener l = (OnRewardAdListener) args[3];
                        // The callbacks arrive 500 ms later on the main looper, show and then
                        // close with true, as for a video watched to the end.
                        new Thread(() -> {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ignored) {
                            }
                            new Handler(Looper.getMainLooper()).post(() -> {
                                l.onAdShow();
                                l.onAdClose(true);
                            });
                        }).start();
                    }
                    return null;
                }));
        CoinDialogManager manager = new CoinDialogManager.Builder().setActivity(activity)
                .setType(CoinDialogManager.Type.COIN_REWARD_AD).setFrom(CoinDialogManager.From.TASK_AD_MENU_1)
                .setTaskId("6004").setBaseCoin(50).build();
        manager.show();
        Dialog front = coinDialog();
        assertEquals("恭喜获得50金币", text(front, R.id.coin_dialog_title));
        // The button starts the reward video, and the wait ends when a second coin dialog replaces
        // the front one.
        front.findViewById(R.id.coin_dialog_button).performClick();
        Await.until(() -> coinDialog() != null && coinDialog() != front);
        // The backend pays 200 for 6004: the last dialog shows it doubled.
        assertEquals("恭喜获得400金币", text(coinDialog(), R.id.coin_dialog_title));
        assertEquals(CoinDialogStatus.LAST_DIALOG_SHOW, manager.getStatus());
    }
}
