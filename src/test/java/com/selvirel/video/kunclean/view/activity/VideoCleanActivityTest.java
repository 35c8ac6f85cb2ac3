/*
 * Robolectric test of the short-video cache tool. It seeds one cache file and one user file under
 * a short-video app's data folder, opens the tool by its route and waits for the detail view.
 * Pressing start finishes the tool and passes from = 6 and the byte size to the junk-clean screen,
 * which deletes only the cache and marks the video clean done.
 */
package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoCleanActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void scansShortVideoCachesAndTheJunkFlowCleansThemAfterThePageHasClosed() throws Exception {
        File cache = Tools.file("Android/data/com.smile.gifmaker/cache/v1.bin", 2048);
        File kept = Tools.file("Android/data/com.smile.gifmaker/files/mine.mp4", 4096);
        ActivityController<Activity> page = Tools.open("qkan://app/video_clean");
        Activity a = page.get();
        // Only cache/v1.bin counts: its 2048 B show as 2.0 with unit KB, while files/mine.mp4 is
        // not junk.
        Await.until(() -> "2.0".equals(text(a, R.id.tv_cpu_cool_detail_count)));
        // Four more seconds pass before the detail layout is checked as shown.
        idle(4000);
        assertTrue(a.findViewById(R.id.layout_cpu_cool_detail).isShown());
        assertEquals("KB", text(a, R.id.tv_cpu_cool_detail_unit));

        a.findViewById(R.id.tv_cpu_cool_detail_start).performClick();
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(6, flow.getIntExtra("from", 0));
        // The size is passed in bytes, 2048.
        assertEquals(2048, flow.getLongExtra("size", 0));
        assertTrue(a.isFinishing());
        // The page is gone before the junk flow asks for the clean (action 1008).
        page.pause().stop().destroy();
        Tools.start(flow);
        Await.until(() -> !cache.exists());
        assertFalse(cache.exists());
        assertTrue(kept.exists());
        // canCleanVideo turns false once the clean is recorded, which the test waits for
        // separately from the deletion.
        Await.until(() -> !CleanTaskManager.getInstance().canCleanVideo());
        assertFalse(CleanTaskManager.getInstance().canCleanVideo());
    }
}
