/*
 * Robolectric tests of the junk-clean screen. Each test seeds files under external storage, starts
 * the local backend, sets the A/B switches, opens the screen and drives it through its scan list,
 * the clean run, the sign-in, coin and ad dialogs, the success fragment and the back-key give-up
 * dialog. Helpers turn the scan list into one compact string and press back as a key pair, so
 * assertions compare whole texts. The give-up test relies on caps that carry across the screens it
 * opens in turn, so its steps must stay in their order.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.ad.FullAdDialog;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessDoubleFeedFragment;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessFragment;
import com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessWithVideoFragment;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;

import org.junit.Before;
import org.junit.Test;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragmentKs;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.Ads;
import backend.Await;
import backend.BackendServer;
import backend.CleanBackend;
import backend.Coins;
import backend.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RemoveJunkActivityTest {

    /**
     * Test files go under the emulated external storage, where the scan finds them.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        BackendServer.start();
        // Turns on coin tasks and the back-key give-up dialog, with a cap of two shows;
        // giveUpDialogOnBackWithinItsCaps counts on that cap.
        ab("{\"coin_task_enable\":true,\"clean_tools_back\":true,\"clean_tools_back_max_times\":2}");
    }

    private static void ab(String json) {
        AbTestManager.getInstance().update(JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Only the length matters to the scanned sizes, so the content is size zero bytes. Parent
     * folders are made first so that deep paths such as a cache/img subfolder can be written.
     */
    private File file(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The junk flow as a tool opens it, its scan finished. */
    private RemoveJunkActivity open() {
        RemoveJunkActivity activity = Robolectric.buildActivity(RemoveJunkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemoveJunkActivity.class)).setup().get();
        // setup() returns before the scan ends, so the test waits for the clean button to turn
        // visible; every test then starts from a filled list.
        Await.until(() -> activity.findViewById(R.id.junk_remove).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Flattens the list into one string: a group row becomes "[title size]" and an item row
     * becomes a space and its name, e.g. "[缓存垃圾 3.0KB] com.a". Only rows the RecyclerView has laid
     * out are read, and the tall h2000dp screen in the class config gives room for all of them.
     */
    private static String rows(Activity a) {
        // Runs pending main-thread work so the adapter's latest changes are laid out before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = a.findViewById(R.id.junk_size_recycler_view);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.junk_group_title);
            TextView size = row.findViewById(R.id.junk_group_size);
            s.append(title != null ? "[" + title.getText() + " " + size.getText() + "]"
                    : " " + ((TextView) row.findViewById(R.id.junk_item_name)).getText());
        }
        return s.toString();
    }

    private static void back(Activity a) {
        // Back is sent as a down and an up key event, the way a key press reaches the activity.
        // The looper is then idled so any dialog or finish that the key posts has already
        // happened.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanGroupsAppCachesAndApksWithTotalAndSelection() throws IOException {
        // Only app cache folders and .apk files count. com.a's 2048 B and com.b's 1024 B make the
        // 3.0KB cache group, and old.apk's 3072 B makes the 3.0KB package group; files/kept.bin
        // and notes.txt are left out.
        file("Android/data/com.a/cache/a.bin", 2048);
        file("Android/data/com.b/cache/img/b.bin", 1024);
        file("Android/data/com.c/files/kept.bin", 4096);
        file("Download/old.apk", 3072);
        file("Download/notes.txt", 500);
        RemoveJunkActivity a = open();
        assertEquals("[缓存垃圾 3.0KB] com.a com.b[多余安装包 3.0KB] old.apk", rows(a));
        // The total is 2048 + 1024 + 3072 = 6144 B, shown as 6.0 with unit KB.
        assertEquals("6.0", text(a, R.id.junk_size));
        assertEquals("KB", text(a, R.id.junk_size_unit));
        assertEquals("一键清理6.0KB", text(a, R.id.junk_remove));

        ViewGroup list = a.findViewById(R.id.junk_size_recycler_view);
        // The rows are: cache group, com.a, com.b, package group, old.apk, so row 2 is com.b.
        // Unchecking it drops 1024 B: 6144 - 1024 = 5120 B = 5.0KB.
        list.getChildAt(2).findViewById(R.id.junk_item_check).performClick();
        assertEquals("一键清理5.0KB", text(a, R.id.junk_remove));
        // Unchecking the package group at row 3 drops old.apk's 3072 B, leaving com.a's 2048 B =
        // 2.0KB.
        list.getChildAt(3).findViewById(R.id.junk_group_check).performClick();
        assertEquals("一键清理2.0KB", text(a, R.id.junk_remove));
        // A group row opens and closes its items.
        list.getChildAt(0).performClick();
        // Only the cache group closes, so com.a and com.b vanish while old.apk stays under its
        // still-open group.
        assertEquals("[缓存垃圾 3.0KB][多余安装包 3.0KB] old.apk", rows(a));
    }

    @Test
    public void cleanRemovesTheSelectionThenPaysThroughSignInAndShowsTheSuccessPage() throws IOException {
        File a1 = file("Android/data/com.a/cache/a.bin", 2048);
        File b1 = file("Android/data/com.b/cache/b.bin", 1024);
        File apk = file("Download/old.apk", 3072);
        RemoveJunkActivity a = open();
        ((ViewGroup) a.findViewById(R.id.junk_size_recycler_view)).getChildAt(2).findViewById(R.id.junk_item_check).performClick();
        a.findViewById(R.id.junk_remove).performClick();
        // Half a second in, the running view shows a changing number, so its text is checked by
        // pattern rather than value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(text(a, R.id.removeJunkSize).matches("[0-9.]+"));
        // Both checked files must be gone before the test goes on; com.b's file was unchecked and
        // must survive.
        Await.until(() -> !a1.exists() && !apk.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(b1.exists());
        // The result counts only the selection: 2048 + 3072 = 5120 B = 5.0KB.
        assertEquals("成功清理5.0KB垃圾", text(a, R.id.removeJunkSizeSuccess));

        // Not signed in: the sign-in page comes first.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Signs a phone number in on the backend and keeps its user record, whose coins the clean
        // reward later raises to 100.
        CoreBackend.User user = CoreBackend.USERS.get(CoreBackend.signIn("13911112222").getMemberId());
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, login).setup();
        page.get().finish();
        // The login screen is taken through pause, stop and destroy, so the clean screen sees it
        // closed and goes on to the reward.
        page.pause().stop().destroy();
        Await.until(() -> user.coins == 100);
        Coins.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The latest dialog at this point is the coin dialog for the reward.
        Dialog coin = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得100金币", ((TextView) coin.findViewById(com.selvirel.video.R.id.coin_dialog_title)).getText().toString());
        coin.findViewById(com.selvirel.video.R.id.coin_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Coins.settle();
        // The full-screen transition ad comes first; closing it opens the success page.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof FullAdDialog && ad.isShowing());
        assertEquals("广告位 945400001 的广告", text(ad, R.id.ad_title));
        ad.findViewById(R.id.ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing the ad has put the success fragment into the container.
        Fragment success = a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(RemoveJunkSuccessFragment.class, success.getClass());
        View page2 = success.getView();
        // The header repeats the 5.0KB of the clean run.
        assertEquals("已成功清理5.0KB垃圾", ((TextView) page2.findViewById(R.id.header_title_tv)).getText().toString());
        assertEquals("手机加速", ((TextView) page2.findViewById(R.id.top_function_title)).getText().toString());
        StringBuilder others = new StringBuilder();
        for (int id : new int[]{R.id.other_function_1_tv, R.id.other_function_coin_1_tv, R.id.other_function_2_tv,
                R.id.other_function_coin_2_tv, R.id.other_function_3_tv, R.id.other_function_coin_3_tv}) {
            others.append(((TextView) page2.findViewById(id)).getText()).append(' ');
        }
        // Shortcut titles and coin amounts are read in layout order, as title and coin pairs.
        assertEquals("手机加速 80 微信专清 100 手机降温 80 ", others.toString());
        ViewGroup tasks = page2.findViewById(R.id.tasks_layout);
        // The page lists two task rows, and the first one is speed-up.
        assertEquals(2, tasks.getChildCount());
        assertEquals("手机加速", ((TextView) tasks.getChildAt(0).findViewById(R.id.task_title)).getText().toString());
        // The last report the clean backend received is the afterclean call. Its size is 5,
        // matching the 5.0KB cleaned.
        JsonObject report = CleanBackend.CLEANS.get(CleanBackend.CLEANS.size() - 1);
        assertEquals("/coin/clean/afterclean", report.get("path").getAsString());
        assertEquals(5, report.get("size").getAsInt());

        // A shortcut opens its tool; the success page leaves through the exit ad.
        page2.findViewById(R.id.top_function_title).performClick();
        // Back on the success screen shows the exit ad, and the screen finishes only after the
        // reward video has been watched.
        back(a);
        Ads.watchRewardVideo(a, 15);
        assertTrue(a.isFinishing());
    }

    @Test
    public void successPageWithVideoWhenTheSwitchSaysSo() {
        // A finished task of size 0 is recorded first, so a screen built without an intent opens
        // straight on the success fragment with its nothing-to-clean header.
        CleanTaskManager.getInstance().onTaskComplete(1, 0L);
        RemoveJunkActivity plain = Robolectric.buildActivity(RemoveJunkActivity.class).setup().get();
        Fragment page = plain.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(RemoveJunkSuccessFragment.class, page.getClass());
        assertEquals("手机洁净如新", ((TextView) page.getView().findViewById(R.id.header_title_tv)).getText().toString());

        // The first screen was built before this switch; the screen built next picks the video
        // variant.
        ab("{\"clean_success_with_video\":true}");
        ActivityController<RemoveJunkActivity> videoPage = Robolectric.buildActivity(RemoveJunkActivity.class).setup();
        RemoveJunkActivity video = videoPage.get();
        page = video.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(RemoveJunkSuccessWithVideoFragment.class, page.getClass());
        assertEquals("暂无可清理垃圾", ((TextView) page.getView().findViewById(R.id.header_sub_title_tv)).getText().toString());
        // The small-video tab's page shows under the result.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.video_container).getVisibility());
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.video_container) instanceof SmallVideoFragmentKs);

        // The two-feed variant keeps its success content although its feed routes are not there.
        RemoveJunkSuccessDoubleFeedFragment feeds = new RemoveJunkSuccessDoubleFeedFragment();
        // Gives the two-feed fragment the video page's arguments, so it has the same result to
        // show.
        feeds.setArguments(page.getArguments());
        video.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, feeds).commitNow();
        assertEquals("手机洁净如新", ((TextView) feeds.getView().findViewById(R.id.header_title_tv)).getText().toString());
        // Its feed container is left with no children.
        assertEquals(0, ((ViewGroup) feeds.getView().findViewById(R.id.fl_container)).getChildCount());
        // Tears down the screen that hosts the small-video page.
        videoPage.pause().stop().destroy();
    }

    @Test
    public void giveUpDialogOnBackWithinItsCaps() {
        RemoveJunkActivity a = open();
        // The first back after a finished scan shows the give-up dialog, with an ad slot inside
        // it.
        back(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("大量垃圾会造成手机卡顿，确定要放弃吗？", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("继续清理", ((TextView) d.findViewById(R.id.tvSavePower)).getText().toString());
        assertEquals("广告位 945400007 的广告", text(d, R.id.ad_title));
        // Choosing to continue cleaning closes the dialog and keeps the screen open.
        d.findViewById(R.id.tvSavePower).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        // Once per screen: the second back leaves through the exit ad, when it closes.
        back(a);
        assertFalse(a.isFinishing());
        // The ad returned is the one shown, and the screen finishes only once it has been watched.
        assertEquals("广告 945400002", Ads.watchRewardVideo(a, 3));
        assertTrue(a.isFinishing());

        // A fresh screen resets the once-per-screen rule, so back shows the dialog again, which is
        // the second of the two allowed shows.
        RemoveJunkActivity b = open();
        back(b);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertTrue(d2 != d && d2.isShowing());
        // Giving up leads to the exit ad instead of finishing at once.
        d2.findViewById(R.id.tvGiveUp).performClick();
        Ads.watchRewardVideo(b, 15);
        assertTrue(b.isFinishing());

        // Two shows a day at most.
        RemoveJunkActivity c = open();
        // The cap of two shows is reached, so back goes straight to the exit ad. The latest dialog
        // is still screen b's.
        back(c);
        Ads.watchRewardVideo(c, 3);
        assertTrue(c.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == d2);
        // Three exit ads a day: past them the page just closes.
        RemoveJunkActivity e = open();
        // Screens a, b and c each used one exit ad, so this back finishes the screen with no new
        // screen started.
        back(e);
        assertTrue(e.isFinishing());
        assertNull(shadowOf(e).getNextStartedActivity());
    }

    @Test
    public void emptyScanHasNothingToClean() {
        RemoveJunkActivity a = open();
        // With no seeded files, both groups show 0B.
        assertEquals("[缓存垃圾 0B][多余安装包 0B]", rows(a));
        assertEquals("一键清理0B", text(a, R.id.junk_remove));
        // With nothing to clean, the click only shows a toast.
        a.findViewById(R.id.junk_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择要清理的项目", ShadowToast.getTextOfLatestToast());
        // No bubble fragment is added, which shows the clean run never started.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.removeJunkBubbleView));
    }
}
