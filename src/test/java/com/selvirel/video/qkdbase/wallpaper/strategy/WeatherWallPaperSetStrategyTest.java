/*
 * Checks when the weather live-wallpaper strategy offers itself and how it loads its preview
 * image. The first test reads the strategy's answer as the A/B switch, the saved last-offer time
 * and the saved current wallpaper service change. The second test checks that the preview is
 * fetched from the test backend once and then read back from storage. Config and SpUtil values are
 * process-wide, so every step builds on what the steps before it wrote, and the order inside each
 * test matters.
 */
package com.selvirel.video.qkdbase.wallpaper.strategy;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.gson.JsonParser;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.wallpaper.core.LoadWallPaperPreImgListener;
import com.selvirel.video.weather.wallpaper.WeatherWallPaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.BackendServer;
import backend.VideoBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherWallPaperSetStrategyTest {

    /**
     * Each test needs the backend running for the preview download. Live-wallpaper support is
     * switched on in Robolectric's package manager so the device reports that feature.
     */
    @Before
    public void setUp() {
        BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
    }

    /**
     * Parses the JSON text into an object and pushes it into the shared AbTestManager, so every
     * strategy built afterwards reads these switch values.
     */
    private static void ab(String json) {
        AbTestManager.getInstance().update(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void wallpaperIsOfferedOncePerIntervalWhileTheSwitchIsOn() {
        // The switch is on with an interval of 3. Later in this test, a last-offer time four days
        // old qualifies again, so the interval is being counted in days here.
        ab("{\"weather_wallpaper\":true,\"weather_wallpaper_interval\":3}");
        WeatherWallPaperSetStrategy strategy = new WeatherWallPaperSetStrategy();
        assertTrue(strategy.shouldSetWallPaper());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setWallPaper reports true and must have started the system live-wallpaper chooser aimed
        // at WeatherWallPaperService. The started intent is read back from the activity's shadow.
        assertTrue(strategy.setWallPaper(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(WeatherWallPaperService.class.getName(), service.getClassName());

        // A brand-new instance refuses right after the offer, so the offer time must be persisted
        // under LAST_TIME_KEY rather than held in the instance.
        assertFalse(new WeatherWallPaperSetStrategy().shouldSetWallPaper());
        // 4 * 24 * 3600 = 345,600, then times 1000L gives 345,600,000 ms, which is four days back
        // and past the three-day interval.
        SpUtil.putLong(WeatherWallPaperSetStrategy.LAST_TIME_KEY, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        assertTrue(new WeatherWallPaperSetStrategy().shouldSetWallPaper());
        // Not while the weather wallpaper is the one set, nor with the switch off.
        SpUtil.putString("key_live_wallpaper_service", WeatherWallPaperService.class.getName());
        assertFalse(new WeatherWallPaperSetStrategy().shouldSetWallPaper());
        // Clearing the saved service name means only the switch being off can explain the final
        // refusal.
        SpUtil.putString("key_live_wallpaper_service", "");
        ab("{\"weather_wallpaper\":false}");
        assertFalse(new WeatherWallPaperSetStrategy().shouldSetWallPaper());
    }

    @Test
    public void previewImageIsDownloadedFromTheBackendThenReadFromDisk() {
        // No preview is stored when the test begins, so the first load has to go to the backend.
        assertFalse(WeatherWallPaperSetStrategy.hasPreviewImage());
        List<Bitmap> images = new ArrayList<>();
        // Each callback is appended to the list, with null standing for "no preview image", so the
        // calls can be checked in the order they happened.
        LoadWallPaperPreImgListener listener = new LoadWallPaperPreImgListener() {
            @Override
            public void onNoPreviewImage() {
                images.add(null);
            }

            @Override
            public void onPreviewImage(Bitmap bitmap) {
                images.add(bitmap);
            }
        };
        // The first load is asynchronous, so Await polls until a callback has been recorded.
        WeatherWallPaperSetStrategy.loadPreviewImage(listener);
        Await.until(() -> !images.isEmpty());
        assertEquals(VideoBackend.PREVIEW_HEIGHT, images.get(0).getHeight());
        assertTrue(WeatherWallPaperSetStrategy.hasPreviewImage());
        // images.get(1) is read with no wait. The second load must therefore answer synchronously
        // from the image saved by the first load.
        WeatherWallPaperSetStrategy.loadPreviewImage(listener);
        assertEquals(VideoBackend.PREVIEW_WIDTH, images.get(1).getWidth());
    }
}
