/*
 * Tests the notification message box from end to end against the test backend. connect publishes
 * the listener component in the secure setting and creates and connects
 * NotificationMonitorService. post then delivers notifications straight to that service, which
 * groups them by app in a static list that the activity and the tests read. The tests check the
 * access guide, listing and clearing with the coin-paying result flow, and removing a single
 * notification. They also check the checked-only clear and the skipping of ongoing, own-package
 * and blacklisted apps. Finally, they check that apps left unchecked in the manager stay out of
 * the box.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessFragment;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.model.AppBlackList;
import com.selvirel.video.qkdbase.model.MessageBoxGroup;
import com.selvirel.video.qkdbase.service.NotificationMonitorService;

import org.junit.Before;
import org.junit.Test;
import com.selvirel.video.kunclean.ad.FullAdDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Await;
import backend.BackendServer;
import backend.Coins;
import backend.CoreBackend;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageBoxClearActivityTest {

    /**
     * Set by connect, so post can only be called after connect in the same test.
     */
    private NotificationMonitorService service;

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /** The user has given the box notification access and the system has connected it. */
    private void connect() {
        // Listing the component here is how the screen sees that notification access has been
        // granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), NotificationMonitorService.class).flattenToString());
        service = Robolectric.setupService(NotificationMonitorService.class);
        service.onListenerConnected();
        idle(0);
    }

    /**
     * Builds a notification whose content text is the title followed by "内容", and ORs in the given
     * flags. Each pending intent takes the id as its request code. The post time is 1000 times the
     * id, so later ids carry later times. The notification is handed to the service and the looper
     * is idled so that grouping completes.
     */
    private StatusBarNotification post(String pkg, int id, String title, int flags) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle(title)
                .setContentText(title + "内容").setContentIntent(PendingIntent.getActivity(RuntimeEnvironment.getApplication(),
                        id, new Intent(), PendingIntent.FLAG_IMMUTABLE)).build();
        n.flags |= flags;
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 1000, 0, n, Process.myUserHandle(), null, 1000L * id);
        service.onNotificationPosted(sbn);
        idle(0);
        return sbn;
    }

    @Test
    public void withoutAccessTheGuideLeadsToTheAccessSettings() {
        // An empty setting means access is missing, so the guide layout is shown.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        Activity a = Tools.open("qkan://app/message_box_clear").get();
        assertTrue(a.findViewById(R.id.rl_permission_guide).isShown());
        assertEquals("请为「清理工具」开启权限", text(a, R.id.tv_permission_app));
        a.findViewById(R.id.tv_permission_start).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        idle(0);
        // Closing the guide asks for confirmation through a dialog instead of leaving.
        a.findViewById(R.id.iv_close).performClick();
        idle(0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("授权后可精准清理垃圾推送，真的要放弃吗？", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void listsTheNotificationsByAppClearsThemAndShowsTheResult() {
        CoreBackend.signIn("13200000" + (System.nanoTime() % 1000 + 1000));
        connect();
        post("com.news", 1, "早报", 0);
        post("com.news", 2, "晚报", 0);
        post("com.shop", 3, "优惠", 0);
        Activity a = Tools.open("qkan://app/message_box_clear").get();
        idle(200);
        RecyclerView list = a.findViewById(R.id.frl_message);
        // Three notifications from two apps make two group rows, and the bottom count totals 3.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("共3条通知可清理", ((TextView) a.findViewById(R.id.ll_message_bottom).findViewById(R.id.tv_message_count)).getText().toString());
        // An app's row opens to its notifications.
        list.getChildAt(0).performClick();
        idle(0);
        // Expanding the news group inserts its two notifications below it, giving 4 rows, and row
        // 1 holds the first of them.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("早报内容", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        a.findViewById(R.id.tv_clear).performClick();
        idle(300);
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(8, flow.getIntExtra("from", 0));
        // For this flow the size extra carries the number of notifications cleared, here 3, and
        // not a byte count.
        assertEquals(3, flow.getLongExtra("size", 0));
        assertTrue(a.isFinishing());
        assertTrue(NotificationMonitorService.getCurrentMessageList().isEmpty());
        // Clearing empties the static list and uses up the message-box task.
        assertFalse(CleanTaskManager.getInstance().canClearMessageBox());

        // The intent the box started is launched by hand to drive the result screen.
        RemoveJunkActivity result = (RemoveJunkActivity) (Activity) Tools.start(flow).get();
        Coins.settle();
        idle(2000);
        Coins.settle();
        // Settling and idling are interleaved because the coin pay and the delayed steps of the
        // result screen depend on each other.
        idle(1000);
        assertEquals("成功清理3条垃圾通知", text(result, R.id.removeJunkSizeSuccess));
        // The transition ad shows before the result; closing it goes on.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof FullAdDialog && ad.isShowing());
        ad.findViewById(R.id.ad_close).performClick();
        idle(0);
        Fragment page = result.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(RemoveJunkSuccessFragment.class, page.getClass());
        assertEquals("已成功清理3条垃圾通知", ((TextView) page.getView().findViewById(R.id.header_title_tv)).getText().toString());
    }

    @Test
    public void tappingANotificationTakesThatOneOutOfItsApp() {
        connect();
        post("com.news", 1, "早报", 0);
        post("com.news", 2, "早报", 0);
        // The group is read from the service's list before the screen opens, so the test can check
        // that same object afterwards.
        MessageBoxGroup news = (MessageBoxGroup) NotificationMonitorService.getCurrentMessageList().get(0);
        Object first = news.getSubItems().get(0);
        Activity a = Tools.open("qkan://app/message_box_clear").get();
        idle(200);
        RecyclerView list = a.findViewById(R.id.frl_message);
        list.getChildAt(0).performClick();
        idle(0);
        // The second of two with the same title.
        list.getChildAt(2).performClick();
        idle(0);
        assertEquals(1, news.getSubItems().size());
        assertSame(first, news.getSubItems().get(0));
    }

    @Test
    public void clearTakesTheCheckedAppsOnlyAndTheBoxSkipsOngoingOwnAndListedApps() {
        AppBlackList.getInstance().init();
        AppBlackList.getInstance().addToList("com.blocked");
        connect();
        post("com.news", 1, "早报", 0);
        StatusBarNotification shop = post("com.shop", 2, "优惠", 0);
        post("com.music", 3, "播放中", Notification.FLAG_ONGOING_EVENT);
        post(RuntimeEnvironment.getApplication().getPackageName(), 4, "金币", 0);
        post("com.blocked", 5, "广告", 0);
        // The ongoing event, the app's own package and the blacklisted package are all left out,
        // so only news and shop form groups.
        assertEquals(2, NotificationMonitorService.getCurrentMessageList().size());
        ((MessageBoxGroup) NotificationMonitorService.getCurrentMessageList().get(1)).setChecked(false);
        // With the second group unchecked, the counts are 1 selected out of 2 in total.
        assertArrayEquals(new int[]{1, 2}, NotificationMonitorService.getSelectedAndTotalMessageAmount());

        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent(NotificationMonitorService.ACTION)
                .putExtra(NotificationMonitorService.EXTRA_OPERATION, 2));
        idle(0);
        assertEquals(1, NotificationMonitorService.getCurrentMessageList().size());
        assertEquals("com.shop", ((MessageBoxGroup) NotificationMonitorService.getCurrentMessageList().get(0)).getPackageName());
        // Removed from the bar elsewhere: gone from the box too.
        service.onNotificationRemoved(shop);
        idle(0);
        assertTrue(NotificationMonitorService.getCurrentMessageList().isEmpty());
    }

    @Test
    public void managerListsTheAppsAndKeepsTheUncheckedOnesOutOnceLeft() throws Exception {
        AppBlackList.getInstance().init();
        AppBlackList.getInstance().removeFromList("com.shop");
        // The list is saved with shop taken off, so the manager starts with shop checked.
        AppBlackList.getInstance().saveList();
        Tools.install("com.news", 100);
        Tools.install("com.shop", 100);
        ActivityController<Activity> page = Tools.open("qkan://app/message_box_manager");
        RecyclerView list = page.get().findViewById(R.id.frl_message);
        // The rows are loaded asynchronously, so the test waits for the installed apps before it
        // looks for shop.
        Await.until(() -> list.getAdapter().getItemCount() >= 3);
        idle(0);
        View shopRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("com.shop".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString())) {
                shopRow = list.getChildAt(i);
            }
        }
        // Unchecking shop leaves its hide label hidden.
        shopRow.findViewById(R.id.cb_check_status).performClick();
        idle(0);
        assertFalse(shopRow.findViewById(R.id.tv_hide).isShown());
        // Leaving the manager writes the unchecked apps to the blacklist, which the reload below
        // reads back.
        page.pause().stop().destroy();

        AppBlackList.getInstance().init();
        assertTrue(AppBlackList.getInstance().isInBlackList("com.shop"));
        assertFalse(AppBlackList.getInstance().isInBlackList("com.news"));
        connect();
        post("com.shop", 1, "优惠", 0);
        // Shop is now on the blacklist, so its new notification never enters the box.
        assertTrue(NotificationMonitorService.getCurrentMessageList().isEmpty());
    }
}
