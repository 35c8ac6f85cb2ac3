/*
 * Opens the main activity, switches to the small-video tab and waits for the live room from the
 * content backend to show its author name. It then checks that playback starts the watch timer and
 * that pausing the activity reports a played time to the coin-task backend.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.live.slide.LiveTestHost;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.CoinTaskBackend;
import backend.ContentBackend;

import static com.kwad.sdk.live.slide.LiveTestHost.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoFragmentKsTest {

    /**
     * Held in a field so close() can pause, stop and destroy the activity after the test.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    @Test
    public void smallVideoTabShowsTheLiveRoomAndTimesItsPlay() {
        BackendServer.start();
        // Shared backend state is reset before starting, so entries left by another test cannot
        // satisfy the waits below.
        ContentBackend.reset();
        CoinTaskBackend.WATCHED.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.findViewById(com.selvirel.video.R.id.tab_small_video).performClick();

        waitFor(() -> {
            TextView author = activity.findViewById(R.id.ksad_author_name);
            return author != null && "小林的好物直播间".equals(author.getText().toString());
        });
        // the play start runs the watch timer; a pause stops it and reports the time played
        waitFor(() -> !CoinTaskBackend.WATCHING.isEmpty());
        // Only the pause is expected to stop the timer. Once it does, WATCHED gains an entry whose
        // time must be zero or more.
        main.pause();
        waitFor(() -> !CoinTaskBackend.WATCHED.isEmpty());
        assertTrue(CoinTaskBackend.WATCHED.values().iterator().next() >= 0);
    }
}
