/*
 * Drives the video upload flow opened through its route. The activity scans public storage folders
 * for video files, lists them newest first and previews the newest. A form then takes a title and
 * intro and sends the chosen file to the video backend. The three tests cover a successful upload
 * through the mobile-data warning dialog, an upload refused while signed out followed by back
 * navigation, and the empty state with no videos.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.qukan.media.player.QkmPlayerView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.activity.UploadVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import backend.Await;
import backend.BackendServer;
import backend.CoreBackend;
import backend.VideoBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoFragmentTest {

    /**
     * The two contents differ in length and in their last bytes, so the bytes an upload carries
     * show which file was sent.
     */
    private static final byte[] OLD = {0, 0, 0, 24, 'f', 't', 'y', 'p', 1};
    private static final byte[] NEW = {0, 0, 0, 24, 'f', 't', 'y', 'p', 2, 2};

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /**
     * The modified time set here decides the grid order, which the first test shows is newest
     * first. mkdirs is needed because names such as "Camera/new.mp4" include a subfolder.
     */
    private static File video(String folder, String name, byte[] content, long modified) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Opens the upload route from a screen, as a link does. */
    private static UploadVideoActivity open() {
        // The router only records the start on the source activity. That recorded intent is then
        // used to build and set up the real UploadVideoActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.build("qkan://app/upload_video").go(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        // Clicks often post their work, so the main looper is idled to run it before the next
        // assertion.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void chosenVideoIsUploadedAndTheBackendsAnswerShows() throws IOException {
        // The suffix comes from the clock, so each run signs in under a different number. For
        // example, a nanoTime ending in 437 gives 1437.
        CoreBackend.signIn("13500000" + (System.nanoTime() % 1000 + 1000));
        File older = video(Environment.DIRECTORY_MOVIES, "old.mp4", OLD, 1_000_000L);
        video(Environment.DIRECTORY_DCIM, "Camera/new.mp4", NEW, 2_000_000L);
        // This file is the newest and holds the same bytes as a video, yet the grid counts two
        // items. It is left out by its name, and the preview goes to new.mp4 from DCIM/Camera, so
        // both Movies and DCIM are scanned.
        video(Environment.DIRECTORY_MOVIES, "notes.txt", NEW, 3_000_000L);
        UploadVideoActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recycler_upload_choose);
        QkmPlayerView player = activity.findViewById(R.id.player_upload);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(player.QkmGetDataSource().endsWith("new.mp4"));

        // The older video is chosen: it is marked, the newest is not, and it previews.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        // Position 1 is old.mp4 because the list runs newest first.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(older.getAbsolutePath(), player.QkmGetDataSource());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_upload_choose_mark).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_upload_choose_mark).getVisibility());

        click(activity.findViewById(R.id.img_upload_choose_confirm));
        assertEquals("上传视频", activity.getTitle().toString());
        type(activity, R.id.edt_upload_title, "短标题");
        // A four-character title is below the 5 to 30 range. The toast shows and no upload is sent
        // yet.
        click(activity.findViewById(R.id.tv_upload_confirm));
        assertEquals("标题字数需要在5~30之间", ShadowToast.getTextOfLatestToast());

        // On mobile data with the warning on, the dialog's "继续发布" uploads.
        AbTestManager.getInstance().update(JsonParser.parseString("{\"mobile_data_warn\":true}").getAsJsonObject());
        // The upload count is saved so the upload made now can be found by its index among any
        // earlier ones.
        int before = VideoBackend.UPLOADS.size();
        type(activity, R.id.edt_upload_title, "周末去海边玩");
        type(activity, R.id.edt_upload_intro, "第一次冲浪");
        click(activity.findViewById(R.id.tv_upload_confirm));
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("当前使用的是手机流量，是否继续发布视频~", ((TextView) warn.findViewById(com.selvirel.video.qkdbase.R.id.sweet_title)).getText().toString());
        // In this dialog the continue action is wired to the sweet_cancel id.
        click(warn.findViewById(com.selvirel.video.qkdbase.R.id.sweet_cancel));
        // The switch is cleared at once so later steps and tests do not see the warning turned on.
        AbTestManager.getInstance().update(null);
        Await.until(() -> "视频发布成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        VideoBackend.Upload upload = VideoBackend.UPLOADS.get(before);
        assertEquals("old.mp4", upload.fileName);
        assertArrayEquals(OLD, upload.content);
        assertEquals("周末去海边玩", upload.title);
        assertEquals("第一次冲浪", upload.intro);
        assertEquals(AccountUtil.getInstance().getUserId(), upload.memberId);
        // The activity finishes on its own shortly after a successful upload, and one second of
        // looper time covers that delay.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedUploadShowsTheBackendsReasonAndBackStepsOut() throws IOException {
        // While signed out, the backend refuses the upload and its reason is toasted, and the page
        // stays open.
        AccountUtil.getInstance().logout();
        // The Downloads folder is scanned too. The only file, clip.3gp, is the default choice, so
        // it is confirmed without picking it in the grid.
        video(Environment.DIRECTORY_DOWNLOADS, "clip.3gp", NEW, 1_000_000L);
        UploadVideoActivity activity = open();
        click(activity.findViewById(R.id.img_upload_choose_confirm));
        type(activity, R.id.edt_upload_title, "周末去海边玩");
        click(activity.findViewById(R.id.tv_upload_confirm));
        Await.until(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        // Back from the form returns to the chooser with the fields emptied; back again closes.
        activity.onBackPressed();
        // The first back press returns to the chooser and clears the title field instead of
        // closing the activity.
        assertEquals("选择视频", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_upload_choose).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.edt_upload_title)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutVideosThePageSaysSoAndItsButtonCloses() {
        // With no video files on storage, the empty view replaces the player and its button
        // finishes the activity.
        UploadVideoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_upload_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player_upload).getVisibility());
        click(activity.findViewById(R.id.tv_upload_empty_button));
        assertTrue(activity.isFinishing());
    }
}
