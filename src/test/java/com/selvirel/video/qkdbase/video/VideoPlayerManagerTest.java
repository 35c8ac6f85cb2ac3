/*
 * Checks that VideoPlayerManager shares one player among scenes, each keyed by an int and given
 * its own container. Playing in a scene adds the player view to that container and takes it from
 * the other one. A coin dialog pauses playback, a scene's pause keeps a given position, and
 * replaying in a scene resumes from that position. video writes a small file to the app files
 * directory and returns a VideoPlayerInfo pointing at it with a 10000 ms duration.
 */
package com.selvirel.video.qkdbase.video;

import android.widget.FrameLayout;

import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;
import backend.Coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {

    private static VideoPlayerInfo video(String id) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        VideoPlayerInfo info = new VideoPlayerInfo();
        info.contentId = id;
        info.url = file.getAbsolutePath();
        // The 10000 ms duration sets the scale for the progress check: a pause at 3000 later reads
        // as 3000 / 10000 = 0.3.
        info.duration = 10000;
        return info;
    }

    @Test
    public void scenesShareThePlayerWhichPausesForDialogsAndResumesWhereItStopped() throws IOException {
        BackendServer.start();
        MainActivity activity = Coins.startMain();
        FrameLayout feed = new FrameLayout(activity);
        FrameLayout detail = new FrameLayout(activity);
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        VideoPlayerInfo first = video("c1");
        manager.playVideo(activity, 1, feed, first, null, null, null, 0, false, false, null);
        assertTrue(manager.isVideoPlaying());
        assertEquals(1, feed.getChildCount());

        // A coin dialog over the screen pauses the video; only a manual restart plays it again.
        new CoinDialogManager.Builder().setActivity(activity).setType(CoinDialogManager.Type.COIN)
                .setFrom(CoinDialogManager.From.TASK_DEFAULT).setTaskId("5011").setBaseCoin(300).build().show();
        assertFalse(manager.isVideoPlaying());
        // A restart with false leaves the dialog-paused video stopped. Only a restart with true
        // resumes it.
        manager.restartPlayback(false, 0);
        assertFalse(manager.isVideoPlaying());
        manager.restartPlayback(true, 1000);
        assertTrue(manager.isVideoPlaying());

        // The scene's pause stops a playing video and keeps the point it gives.
        manager.pausePlayback(3000);
        assertFalse(manager.isVideoPlaying());

        // Another scene takes the player; removing the first scene leaves it playing.
        manager.playVideoWithOptions(activity, 2, detail, video("c2"), true, true, false, null);
        assertEquals(0, feed.getChildCount());
        assertEquals(1, detail.getChildCount());
        manager.removePlayer(1);
        assertTrue(manager.isVideoPlaying());

        // The first video plays again from where its scene paused it.
        manager.playVideo(activity, 1, feed, first, null, null, null, 0, false, false, null);
        assertEquals(0.3f, manager.getPlaybackProgress(), 0.01f);
        assertEquals(1, feed.getChildCount());
        manager.removePlayer(1);
        // With scene 1 removed, the player is no longer showing and the feed container is empty
        // again.
        assertFalse(manager.isPlayerShowing());
        assertEquals(0, feed.getChildCount());
    }
}
