/*
 * Verifies that the app's own start has preloaded the ad config and the channel list, with default
 * channel 1, and stored the channel menu under key_menu_list_videos_v2. It then checks that
 * setting up MainActivity ends the first start and sets Variables.firstStartFinished. No backend
 * server is started here.
 */
package com.selvirel.video.qkdbase.util.apm;

import com.selvirel.sdk.config.Variables;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartManagerTest {

    @Test
    public void coldStartPreloadsChannelsAndAdConfigFromTheAssets() {
        // The app has run initCaches at start; the first screen ends the first start.
        AppStartManager asm = AppStartManager.getInstance();
        // All three results are awaited together because the start, not this test, fills them in.
        Await.until(() -> asm.getAdConfig() != null && asm.getChannelList() != null
                && SpUtil.getString("key_menu_list_videos_v2", "").contains("defaultChannelId"));
        assertEquals(1, asm.getChannelList().getDefaultChannelId());
        assertNotNull(asm.getAdConfig());
        assertTrue(SpUtil.getString("key_menu_list_videos_v2", "").contains("defaultChannelId"));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(asm.isFirstStart());
        assertTrue(Variables.firstStartFinished);
    }
}
