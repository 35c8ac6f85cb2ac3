/*
 * Hosts a short-video page supplied by the content SDK inside this fragment and ties its playback
 * events to the app's watch timer. initView first builds the page from a scene and attaches
 * listeners, then swaps the page's own fragment into the layout container, so contentPage must be
 * set before that transaction runs. Start and resume events call startTimer with the item's id and
 * duration. Pause, completion and error events call stopTimer, which ends both the timer task and
 * the play-duration record. Page enter, resume, pause and leave events are only logged.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.app.Activity;
import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.db.VideoTimerModelEntity;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.util.TimerTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdcontent.R;

@Route("qkan://app/fragment/small_video_fragment_ks")
public class SmallVideoFragmentKs extends BaseFragment {

    private static final String TAG = "SmallVideoKs";

    /**
     * Created in initContentPage and read by showContentFragment; it stays null until initView
     * runs.
     */
    private KsContentPage contentPage;

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_video_ks;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // Order matters: showContentFragment calls contentPage.getFragment(), so the page has to
        // be loaded first.
        initContentPage();
        showContentFragment();
    }

    private void initContentPage() {
        KsScene contentPageScene = new KsScene.Builder(6234000001L)
                .promoteId("9000014636")
                .setComment("")
                .setBackUrl("ksad://returnback")
                .build();
        // The scene carries the fixed id, promote id and return URL set above. The returned page
        // supplies both the listener events and the fragment shown later.
        contentPage = KsAdSDK.getLoadManager().loadLivePage(contentPageScene);
        // Resume is handled exactly like start, so after a pause the timer is started again with
        // the item's full duration as its total time.
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onVideoPlayStart item=" + contentItem);
                startTimer(contentItem.id, contentItem.videoDuration);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onVideoPlayPaused item=" + contentItem);
                stopTimer();
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onVideoPlayResume item=" + contentItem);
                startTimer(contentItem.id, contentItem.videoDuration);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onVideoPlayCompleted item=" + contentItem);
                stopTimer();
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                DLog.debug(TAG, "onVideoPlayError item=" + contentItem);
                stopTimer();
            }
        });
        // Page events are only logged and do not touch the timer, which follows the video events
        // alone.
        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onPageEnter item=" + contentItem);
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onPageResume item=" + contentItem);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onPagePause item=" + contentItem);
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                DLog.debug(TAG, "onPageLeave item=" + contentItem);
            }
        });
    }

    private void showContentFragment() {
        // commitAllowingStateLoss lets the replace go through even if the host's state has already
        // been saved, where a plain commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, contentPage.getFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Starts the shared timer for one video unless the host is gone or finishing, or the
     * MainActivity tab rule says no. The entity is built with type 2 and the duration narrowed to
     * int as its total time.
     */
    private void startTimer(String videoId, long duration) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // inside MainActivity the timer only runs on the small video tab unless the A/B switch allows it
            if (activity instanceof MainActivity) {
                // For example, with the flag off and a tab other than small_video showing, the
                // method returns here; if the flag is on or small_video is the current tab, the
                // timer starts. Outside MainActivity this check is skipped entirely.
                if (!AbTestManager.getInstance().isSmallVideoTimerOnAnyTab() && !BottomTabManager.getInstance().isTab("small_video")) {
                    return;
                }
            }
            VideoTimerModelEntity.Build build = new VideoTimerModelEntity.Build();
            build.setVideoId(videoId);
            build.setVideoType(2);
            build.setVideoTotalTime((int) duration);
            DebugLoggerHelper.log("SmallVideo== startTimer");
            TimerTaskManager.getInstance().startTimer(activity, build.build());
        }
    }

    /**
     * Public and without any activity check; a single call ends both the timer task and the
     * play-duration record.
     */
    public void stopTimer() {
        DLog.debug("TimerTask--", "SmallVideo== stopTimer");
        TimerTaskManager.getInstance().stopTimer();
        PlayDurationManager.getInstance().stopRecord();
    }
}
