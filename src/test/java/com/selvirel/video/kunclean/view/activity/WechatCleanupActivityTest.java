/*
 * Robolectric tests of the WeChat cleanup tool. The first seeds a cache file and four MicroMsg
 * files of different kinds, checks the junk total and the per-kind sizes, deletes a video through
 * the per-kind file pages, and sends the cache to the junk-clean screen. The second checks that a
 * recreated screen holds exactly one cleanup fragment.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.fragment.WechatCleanupFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.Await;
import backend.BackendServer;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WechatCleanupActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void sortsWechatFilesByKindOpensTheirTabAndCleansTheCacheThroughTheJunkFlow() throws Exception {
        // Only this app cache file makes the junk total: 4096 B = 4.0KB. The MicroMsg files fill
        // kinds 1 to 4 with 1024, 2048, 512 and 3072 B, shown as 1.0KB, 2.0KB, 512B and 3.0KB.
        File cache = Tools.file("Android/data/com.tencent.mm/cache/a.tmp", 4096);
        Tools.file("tencent/MicroMsg/u1/image2/1.jpg", 1024);
        File video = Tools.file("tencent/MicroMsg/u1/video/2.mp4", 2048);
        Tools.file("tencent/MicroMsg/u1/emoji/3.gif", 512);
        Tools.file("tencent/MicroMsg/Download/4.pdf", 3072);
        ActivityController<Activity> page = Tools.open("qkan://app/wechat_cleanup");
        Activity a = page.get();
        Await.until(() -> "4.0".equals(text(a, R.id.wechat_junk_size)));
        assertEquals("KB", text(a, R.id.wechat_junk_unit));
        assertEquals("1.0KB 2.0KB 512B 3.0KB", text(a, R.id.wechat_kind_size_1) + " " + text(a, R.id.wechat_kind_size_2)
                + " " + text(a, R.id.wechat_kind_size_3) + " " + text(a, R.id.wechat_kind_size_4));

        // The video row opens the file pages on their video tab, where a file can go.
        a.findViewById(R.id.wechat_kind_2).performClick();
        ActivityController<Activity> kinds = Tools.next(a);
        ViewPager pager = kinds.get().findViewById(R.id.vp_content);
        // Page index 1 is the video tab.
        assertEquals(1, pager.getCurrentItem());
        idle(0);
        View videos = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ((ViewGroup) videos.findViewById(R.id.big_junk_list)).getChildAt(0).performClick();
        // The first row is selected, then delete removes 2.mp4 from storage straight away.
        videos.findViewById(R.id.big_junk_delete).performClick();
        assertFalse(video.exists());
        kinds.get().findViewById(R.id.tv_back).performClick();
        // Resuming makes the screen recount the kinds after the file pages close, so the video row
        // drops to 0B.
        page.pause().resume();
        assertEquals("0B", text(a, R.id.wechat_kind_size_2));

        a.findViewById(R.id.wechat_clean).performClick();
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(3, flow.getIntExtra("from", 0));
        // The size is the cache file's 4096 B; the MicroMsg files are not part of it.
        assertEquals(4096, flow.getLongExtra("size", 0));
        // The tool is destroyed before the junk flow starts, and the flow must still delete the
        // cache.
        page.pause().stop().destroy();
        Tools.start(flow);
        Await.until(() -> !cache.exists());
        assertFalse(cache.exists());
    }

    @Test
    public void aRecreatedPageKeepsOneCleanupList() {
        ActivityController<Activity> page = Tools.open("qkan://app/wechat_cleanup");
        // recreate destroys the screen and builds it again from saved state. The fragment manager
        // restores the old fragment, so one more added on creation would give a count of two.
        page.recreate();
        idle(0);
        int lists = 0;
        for (Fragment f : ((FragmentActivity) page.get()).getSupportFragmentManager().getFragments()) {
            // Only cleanup fragments are counted, since the manager may hold other fragments too.
            lists += f instanceof WechatCleanupFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
