/*
 * Drives the live room page under Robolectric. Each test opens it through LiveTestHost against the
 * local BackendServer and polls room 0 on the main looper until its views match what the backend
 * delivers. The tests cover the switch from cover to playback, like and comment pushes, the
 * audience timer, network tips, the end page, and the share and close buttons. The After hook
 * closes the host so that one test's session does not post into the next.
 */
package com.kwad.sdk.live.slide;

import static com.kwad.sdk.live.slide.LiveTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.photo.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ContentBackend;

@RunWith(RobolectricTestRunner.class)
public class LiveSlideHomeFragmentTest {

    @org.junit.After
    public void closeHost() {
        LiveTestHost.close();
    }


    /**
     * Returns null while the room or the view is not yet inflated, so it can be polled in waitFor.
     */
    private static String text(LiveTestHost host, int id) {
        View view = host.view(0, id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Gives -1 while the room is not built, a value that no awaited count matches.
     */
    private static int messages(LiveTestHost host) {
        RecyclerView list = (RecyclerView) host.view(0, R.id.ksad_message_list);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void roomShowsCoverUntilFirstFrameThenPlays() {
        LiveTestHost host = new LiveTestHost();
        final List<String> played = new ArrayList<>();
        // Only onVideoPlayStart records anything, so the list holds just the start events.
        host.page.setVideoListener(new KsContentPage.VideoListener() {
            public void onVideoPlayStart(KsContentPage.ContentItem item) {
                played.add("start " + item.id);
            }

            public void onVideoPlayPaused(KsContentPage.ContentItem item) {
            }

            public void onVideoPlayResume(KsContentPage.ContentItem item) {
            }

            public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
            }

            public void onVideoPlayError(KsContentPage.ContentItem item, int what, int extra) {
            }
        });
        waitFor(() -> "小林的好物直播间".equals(text(host, R.id.ksad_author_name)));
        // The watermark repeats the author name with a full-width at sign in front.
        assertEquals("＠小林的好物直播间", text(host, R.id.ksad_live_water_mark));
        // the cover shows, then the stream's header sizes the player; the first frame is one
        // frame (40 ms) later
        waitFor(() -> host.view(0, R.id.ksad_bg_view).getVisibility() == View.VISIBLE);
        // A non-zero player width means the stream header has sized the player. At that point the
        // start callback has fired, but the cover must still show and the play background must
        // still be hidden.
        waitFor(() -> host.view(0, R.id.ksad_live_player).getLayoutParams().width > 0);
        assertEquals(View.VISIBLE, host.view(0, R.id.ksad_bg_view).getVisibility());
        assertEquals(View.GONE, host.view(0, R.id.ksad_play_bg_view).getVisibility());
        assertEquals("[start ks_live_1001]", played.toString());

        // 100 ms of test clock passes the 40 ms frame delay, after which the cover and the loading
        // view hide, the play background shows and the screen is kept on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, host.view(0, R.id.ksad_bg_view).getVisibility());
        assertEquals(View.GONE, host.view(0, R.id.ksad_live_loading).getVisibility());
        assertEquals(View.VISIBLE, host.view(0, R.id.ksad_play_bg_view).getVisibility());
        assertTrue(host.view(0, R.id.ksad_play_bg_view).getKeepScreenOn());
    }

    @Test
    public void pushesFillLikesCommentsAndIntroducedItem() {
        LiveTestHost host = new LiveTestHost();
        // the data file's pushes: a gzip feed (likes, two comments) and an item signal
        waitFor(() -> "1314 本场点赞".equals(text(host, R.id.ksad_live_like_count)) && messages(host) == 2);
        waitFor(() -> "讲解中：便携榨汁杯".equals(text(host, R.id.ksad_live_goods_introducing_card)));

        // This feed is pushed on type 310 with a higher like count and one comment. The room
        // replaces the like total and appends the comment, which gives three rows.
        LiveStreamMessages.SCFeedPush feed = new LiveStreamMessages.SCFeedPush();
        feed.likeCount = 1400;
        feed.commentFeeds = new LiveStreamMessages.CommentFeed[]{new LiveStreamMessages.CommentFeed()};
        feed.commentFeeds[0].user = new LiveStreamMessages.UserInfo();
        feed.commentFeeds[0].user.userName = "老王";
        feed.commentFeeds[0].content = "下单了";
        ContentBackend.push("ks_live_1001", 310, feed, false);
        waitFor(() -> messages(host) == 3 && "1400 本场点赞".equals(text(host, R.id.ksad_live_like_count)));
        RecyclerView list = (RecyclerView) host.view(0, R.id.ksad_message_list);
        // RecyclerView binds a holder only after a layout pass, so the test waits for position 2
        // before it reads the user name and comment joined by a full-width colon.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("老王：下单了", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }

    @Test
    public void audienceRefreshesOnTheServersInterval() {
        LiveTestHost host = new LiveTestHost();
        waitFor(() -> "357".equals(text(host, R.id.ksad_live_audience_count)));
        assertEquals(View.VISIBLE, host.view(0, R.id.ksad_live_first_audience_icon).getVisibility());
        assertEquals(View.VISIBLE, host.view(0, R.id.ksad_live_third_audience_icon).getVisibility());
        // Three seconds of test clock covers the refresh interval set by the server, after which
        // the count is fetched again and has risen by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "358".equals(text(host, R.id.ksad_live_audience_count)));
    }

    @Test
    public void networkTipOnConnectionChange() {
        LiveTestHost host = new LiveTestHost();
        waitFor(() -> messages(host) == 2);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity broadcast brings the no-network toast. A
        // connected mobile network then brings the non-Wi-Fi data usage toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ShadowToast.showedToast("请检查网络连接是否正常"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ShadowToast.showedToast("当前为非Wi-Fi环境，请注意流量消耗"));
    }

    @Test
    public void endPageShowsDurationLikesAndWatchers() {
        LiveTestHost host = new LiveTestHost();
        waitFor(() -> messages(host) == 2);
        // Ending the live on the backend switches the room to its end page, which shows watchers,
        // likes and a duration whose seconds are left open in the match.
        ContentBackend.endLive("ks_live_1001");
        waitFor(() -> host.view(0, R.id.ksad_live_end_page_layout).getVisibility() == View.VISIBLE
                && "356".equals(text(host, R.id.ksad_live_end_detail_watch_person_count)));
        assertEquals("1314", text(host, R.id.ksad_live_end_detail_like_person_count));
        assertTrue(text(host, R.id.ksad_live_end_detail_watch_time).matches("01:02:\\d\\d"));
        assertEquals("小林的好物直播间", text(host, R.id.ksad_author_name_txt));
    }

    @Test
    public void shareOpensTheSheetAndCloseFinishes() {
        LiveTestHost host = new LiveTestHost();
        waitFor(() -> host.view(0, R.id.ksad_share_btn) != null);
        host.view(0, R.id.ksad_share_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The close button shows after a second of test clock, and clicking it finishes the host
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, host.view(0, R.id.ksad_close_btn).getVisibility());
        host.view(0, R.id.ksad_close_btn).performClick();
        assertTrue(host.activity.isFinishing());
    }
}
