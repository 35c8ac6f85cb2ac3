/*
 * Exercises the CoinTaskManager singleton against a local backend. The tests cover cached and
 * server task lists, reloads on login and logout, task completion and claiming, local and pushed
 * coins, coin value, the VIP reward-ad quota and the qapp token. They also cover the newbie,
 * login, back-user and charge-intro dialogs. Because every test shares the one manager instance,
 * several tests first set its fields by name through Coins.set and then wait on backend or manager
 * state with Await.until before asserting. json turns a literal into a JsonObject for A/B updates
 * and backend fields.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.SpUtil;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.dialog.BackUserRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.CoinChargePreIntroDialog;
import com.selvirel.video.qkdbase.widget.dialog.NewBieRedWalletDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinTaskManagerTest {

    private final CoinTaskManager ctm = CoinTaskManager.getInstance();

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /**
     * Gson's getAsJsonObject throws if the text does not parse to a JSON object, so the literals
     * must be objects.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Each call takes one started intent off the application's queue, so a call made only to
     * discard one also clears the way for the next check.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tasksComeFromTheCacheThenTheServerAndReloadOnLoginAndLogout() {
        // A process that started before with a member's list kept.
        SpUtil.putString(AccountSPKey.coinTasksKey(), "{\"myCoin\":{\"coins\":777}}");
        SpUtil.putBoolean("key_cold_start_model", true);
        // loadState is reset to 0 and the cold-start flag is stored so that the cold-start event
        // takes the cache path.
        Coins.set(ctm, "loadState", 0);
        ctm.onColdStartEvent(new ColdStartEvent());
        Await.until(() -> ctm.getTasksModel() != null && ctm.getTasksModel().getMyCoin().getCoins() == 777);
        assertEquals(777, ctm.getCoins2());
        // The second ask goes to the server: a guest has no coins, and the newbie tasks are listed.
        ctm.refreshTasks();
        Await.until(() -> ctm.getCoins2() == 0);
        assertEquals("5011", ctm.getTasksModel().getGreenHandTasks().get(0).getTaskId());

        CoreBackend.User u = CoreBackend.USERS.get(CoreBackend.signIn("13900000001").getMemberId());
        // The backend balance is changed after signIn returns, so reaching 1500 shows that a
        // reload from the server ran after sign-in.
        u.coins = 1500;
        Await.until(() -> ctm.getCoins2() == 1500);
        AccountUtil.getInstance().logout();
        Await.until(() -> ctm.getCoins2() == 0);
        assertNull(ctm.getExtraCoinModel());
    }

    @Test
    public void finishingAndClaimingPaysTheServersCoinsAndShowsTheVideoTaskDialog() {
        Coins.startMain();
        CoreBackend.signIn("13900000002");
        Coins.reload();
        // completeTask moves 5011 to status 2, and reportTaskStart then claims it. The 300 coins
        // are checked both in the manager and in a fresh server list.
        ctm.completeTask("5011");
        Await.until(() -> ctm.getTaskById("5011").getStatus() == 2);
        ctm.reportTaskStart("5011");
        Await.until(() -> ctm.getTaskById("5011").isDone());
        assertEquals(300, ctm.getTotalCoin());
        assertEquals(300, Coins.reload().getMyCoin().getCoins());

        // The newbie video task (A/B on) is claimed at once and its coin dialog shows.
        assertTrue(ctm.finishNewBieVideoTask());
        // The claim raises the total from 300 to 400, matching the 100-coin dialog title.
        Await.until(() -> ctm.getTotalCoin() == 400);
        Dialog dialog = Coins.dialog();
        assertNotNull(dialog);
        assertEquals("恭喜获得100金币", ((TextView) dialog.findViewById(R.id.coin_dialog_title)).getText().toString());
    }

    @Test
    public void localAndPushCoinsJoinTheBalance() {
        Activity activity = Coins.startMain();
        CoreBackend.User u = CoreBackend.USERS.get(CoreBackend.signIn("13900000003").getMemberId());
        Coins.reload();
        // The local balance is asserted to be 20 with no wait, while the backend copy is awaited,
        // so the submit reaches the server later.
        ctm.addCoinAndSubmit("6051", "1", "tag", 20);
        assertEquals(20, ctm.getCoins2());
        Await.until(() -> u.coins == 20);

        // A push: the started task's key pays its coins once, with a dialog; a second ask within 2 s is dropped.
        StartCoinTaskResponse[] started = new StartCoinTaskResponse[1];
        // The blocking execute() runs on its own thread. The one-element array carries the
        // response body back to the test thread, which polls for it.
        new Thread(() -> {
            try {
                started[0] = UserService.startCoinTask("6063").execute().body();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        Await.until(() -> started[0] != null);
        // The key from the start response goes with the request. The 80 coins land in the user's
        // extCoin field, not in coins.
        ctm.requestCoinAdd(activity, "6063", started[0].getData().getKey());
        Await.until(() -> Coins.dialog() != null && Coins.dialog().findViewById(R.id.coin_dialog_title) != null);
        assertEquals("恭喜获得80金币", ((TextView) Coins.dialog().findViewById(R.id.coin_dialog_title)).getText().toString());
        assertEquals(80, u.extCoin);
        Coins.dialog().dismiss();
        // The repeat with the same key is still expected to raise extCoin above 80, but it must
        // not open a coin dialog.
        ctm.requestCoinAdd(activity, "6063", started[0].getData().getKey());
        Await.until(() -> u.extCoin > 80);
        assertNull(Coins.dialog());
    }

    @Test
    public void balanceValueVipQuotaCompensationAndQappToken() {
        Coins.startMain();
        CoreBackend.User u = CoreBackend.USERS.get(CoreBackend.signIn("13900000004").getMemberId());
        // The reload that the sign-in starts ends before the member turns VIP.
        Coins.settle();
        u.coins = 15000;
        u.vip = json("{\"isVip\":true,\"getCoinImmediately\":true,\"rewardAdNum\":2}");
        Coins.set(ctm, "loadState", 1);
        Coins.reload();
        // With 15000 coins the value reads 1.5 before coin_rate is set and 0.15 after coin_rate 10
        // arrives. So the rate is read from the A/B config at call time.
        assertEquals(1.5f, ctm.getCoinValue(), 0.0001f);
        AbTestManager.getInstance().update(json("{\"coin_rate\":10,\"coin_task_enable\":true}"));
        assertEquals(0.15f, ctm.getCoinValue(), 0.0001f);
        ctm.addLocalCoins(100);
        assertEquals(15010, ctm.getCoins2());

        // The VIP record allows 2 reward ads. Two countRewardAd calls give true, true, then false,
        // and the stored daily-limit count reads 2.
        assertTrue(ctm.isVipUser() && ctm.isCoinImmediate());
        assertTrue(ctm.canWatchRewardAd());
        ctm.countRewardAd();
        assertTrue(ctm.canWatchRewardAd());
        ctm.countRewardAd();
        assertFalse(ctm.canWatchRewardAd());
        assertEquals(2, com.selvirel.video.qkdbase.model.DailyLimitModel.getModelFromSp("key_piv_reward_ad_count").getDailyCurrentUsedAmount());

        // Event 91 with a successful token response makes the manager store a token. Even with an
        // empty payload, the stored token has a timestamp above 0.
        UserEvent event = new UserEvent(91);
        event.success = true;
        event.data = new com.google.gson.Gson().fromJson("{\"code\":0,\"payload\":{}}", QappTokenResponse.class);
        EventBus.getDefault().post(event);
        assertTrue(ctm.getQappToken().getTimeStamp() > 0);
        ctm.clearQappToken();
        assertNull(ctm.getQappToken());
    }

    @Test
    public void compensationIsKeptUntilShown() {
        // Event 81 carries a task list whose compensation has show false. markCompensateShown then
        // writes it back to key_app_coin_compensate with show true.
        UserEvent event = new UserEvent(81);
        event.success = true;
        event.data = new com.google.gson.Gson().fromJson(
                "{\"code\":0,\"data\":{\"myCoin\":{},\"coinRobbery\":{\"compensate\":{\"show\":false}}}}",
                com.selvirel.sdk.user.model.CoinTasksResponse.class);
        EventBus.getDefault().post(event);
        assertFalse(ctm.getCoinCompensate().isShow());
        ctm.markCompensateShown();
        assertTrue(SpUtil.getString("key_app_coin_compensate", "").contains("\"show\":true"));
    }

    @Test
    public void newbieDialogShowsWithinItsLimitAndOnTheTaskTab() {
        MainActivity activity = Coins.startMain();
        // loadState is set to 1 before refreshTaskTab and the reload. That reload shows the newbie
        // dialog and the "奖励" pop on the task tab.
        Coins.set(ctm, "loadState", 1);
        ctm.refreshTaskTab();
        Coins.reload();
        Dialog first = Coins.shown(NewBieRedWalletDialog.class);
        assertNotNull(first);
        assertEquals("奖励", ((TextView) activity.findViewById(R.id.tab_task_pop)).getText().toString());
        // A guest is sent to sign in; closing counts toward the limit.
        first.findViewById(R.id.red_wallet_button).performClick();
        assertEquals("57", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        // The dialog is reopened so that its close button can be clicked. The close, not the
        // guest's sign-in tap, is what brings the stored count to 1.
        first.show();
        first.findViewById(R.id.red_wallet_close).performClick();
        assertEquals(1, SpUtil.getInt("key_show_new_bie_red_wallet_count", 0));

        // The limit (1) is used up: a reload shows nothing; the task tab still does.
        ctm.refreshTaskTab();
        Coins.reload();
        assertNull(Coins.shown(NewBieRedWalletDialog.class));
        // Opening the task tab shows the newbie dialog even with the limit used up.
        activity.findViewById(R.id.tab_task).performClick();
        assertNotNull(Coins.shown(NewBieRedWalletDialog.class));
    }

    @Test
    public void aMembersTapOnTheNewbieWalletPaysItOnce() {
        MainActivity activity = Coins.startMain();
        activity.findViewById(R.id.tab_task).performClick();
        // The wallet is opened as a guest. Signing in while it is open is expected to switch its
        // button to the claim text.
        Dialog wallet = Coins.shown(NewBieRedWalletDialog.class);
        // The guest signs in (the prompt at start) while the wallet is open.
        CoreBackend.User u = CoreBackend.USERS.get(CoreBackend.signIn("13900000006").getMemberId());
        Coins.settle();
        assertEquals("立即领取", ((TextView) wallet.findViewById(R.id.red_wallet_button)).getText().toString());
        wallet.findViewById(R.id.red_wallet_button).performClick();
        Await.until(() -> Coins.dialog() != null && Coins.dialog().findViewById(R.id.coin_dialog_title) != null);
        assertEquals("恭喜获得1000金币", ((TextView) Coins.dialog().findViewById(R.id.coin_dialog_title)).getText().toString());
        Await.until(() -> ctm.getTotalCoin() == 1000);
        assertEquals(1000, u.coins);
        assertTrue(ctm.getNewBieTask().isDone());
        // The task tab, open all along, shows the new balance.
        TextView balance = activity.findViewById(R.id.tv_coin_count);
        Await.until(() -> "1000".equals(balance.getText().toString()));
        assertEquals("1000", balance.getText().toString());
        Coins.dialog().dismiss();
        // Every stacked newbie dialog is dismissed, so the final null check shows the effect of
        // the finished task and not a dialog left over.
        while (Coins.shown(NewBieRedWalletDialog.class) != null) {
            Coins.shown(NewBieRedWalletDialog.class).dismiss();
        }
        activity.findViewById(R.id.tab_task).performClick();
        assertNull(Coins.shown(NewBieRedWalletDialog.class));
    }

    @Test
    public void loginPromptOpensWithinItsLimit() {
        Coins.startMain();
        Coins.reload();
        // The login prompt is enabled with showLimit 2 and the newbie dialog is off. With the
        // count preset to 1 and the shown flag cleared, one more prompt is allowed: it starts
        // LoginActivity from "92" and stores the count 2.
        AbTestManager.getInstance().update(json("{\"coin_task_enable\":true,\"newbie_dialog_disabled\":true,"
                + "\"login_dialog\":{\"isEnable\":true,\"showLimit\":2}}"));
        Coins.set(ctm, "loginDialogShowCount", 1);
        Coins.set(ctm, "loginDialogShown", false);
        nextStarted();
        ctm.showLoginDialog(true);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("92", login.getStringExtra("from"));
        assertEquals(2, SpUtil.getInt("key_show_login_count", 0));

        // Two shown: the limit is reached even in a later run.
        Coins.set(ctm, "loginDialogShown", false);
        ctm.showLoginDialog(true);
        assertNull(nextStarted());
    }

    @Test
    public void backUserAndChargeIntroDialogs() {
        Coins.startMain();
        CoreBackend.User u = CoreBackend.USERS.get(CoreBackend.signIn("13900000005").getMemberId());
        // An old register time makes this member a returning user for the back-user task.
        u.registerTime = "2020-01-01 00:00:00";
        AbTestManager.getInstance().update(json("{\"coin_task_enable\":true,\"newbie_dialog_disabled\":true}"));
        // refreshAll waits until no back-user task request is still loading.
        Await.until(() -> !(Boolean) Coins.get(ctm, "backUserTaskLoading"));
        ctm.refreshAll();
        Await.until(() -> Coins.shown(BackUserRedWalletDialog.class) != null);
        Dialog back = Coins.shown(BackUserRedWalletDialog.class);
        assertEquals("欢迎回来，回归红包待领取", ((TextView) back.findViewById(R.id.red_wallet_title)).getText().toString());
        // A member's tap claims it.
        Coins.settle();
        back.findViewById(R.id.red_wallet_button).performClick();
        Await.until(() -> u.coins == 500);
        Coins.settle();
        assertEquals("恭喜获得500金币", ((TextView) Coins.dialog().findViewById(R.id.coin_dialog_title)).getText().toString());

        // A guest who never signed in is shown the charge intro before the newbie dialog.
        AccountUtil.getInstance().logout();
        // The never-signed-in flag and charge_intro are set, and the charge task list is awaited.
        // resetDialogFlags then lets this same run show dialogs again, so the reload opens the
        // charge intro.
        SpUtil.putBoolean("key_has_login", false);
        AbTestManager.getInstance().update(json("{\"coin_task_enable\":true,\"charge_intro\":true}"));
        ctm.getChargeTaskManager().requestTasks();
        Await.until(() -> ctm.getChargeTaskManager().hasChargeTask());
        ctm.resetDialogFlags();
        Coins.reload();
        Await.until(() -> Coins.shown(CoinChargePreIntroDialog.class) != null);
        assertTrue(CoinChargePreIntroDialog.sIsShowing);
        Coins.shown(CoinChargePreIntroDialog.class).findViewById(R.id.red_wallet_close).performClick();
        // Running the main looper lets the close finish before sIsShowing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(CoinChargePreIntroDialog.sIsShowing);
    }
}
