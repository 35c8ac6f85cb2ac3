/*
 * Ties a DetailVideoPlayModule to the visibility of a host for one ad template. The constructor
 * configures and prepares the player. Once the player is prepared, it plays from the template's
 * saved position if the host is visible. bindVisibility rebuilds a released player, plays, and
 * registers a listener that resumes with sound when the host is visible and pauses when it is
 * hidden. onUnbind unregisters that listener and releases the player.
 */
package com.kwad.sdk.draw.controller;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.kwad.sdk.contentalliance.detail.video.DetailVideoPlayModule;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayConfig;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayData;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateListener;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.helper.PhotoInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.video.kwai.VideoPlayer;
import com.kwad.sdk.core.view.VisibleHelper;
import com.kwad.sdk.utils.AdTemplateUtils;
import com.kwad.sdk.utils.AudioFocusHelper;

public class DrawVideoController {
    @NonNull
    private AdTemplate mAdTemplate;
    /**
     * Play data is created lazily on the first visible callback after onUnbind. Null means it must
     * be rebuilt from mAdTemplate before resuming.
     */
    private VideoPlayData mVideoPlayer;

    private Context mContext;
    private DetailVideoPlayModule mVideoController;
    private long mPlayDuration;
    private VisibleHelper mVisibilityHost;

    /**
     * Reinstalls play data if onUnbind cleared it, then resumes on visible; pauses on hidden.
     */
    private VisibleHelper.VisibleChangeListener mVisibleChangeListener = new VisibleHelper.VisibleChangeListener() {
        @Override
        public void onVisibleChanged(boolean visible) {
            if (visible) {
                if (mVideoPlayer == null) {
                    mVideoPlayer = VideoPlayData.create(mAdTemplate);
                    mVideoController.setVideoPlayData(mVideoPlayer);
                }
                startPlayback();
            } else {
                pausePlayback();
            }
        }
    };

    public DrawVideoController(@NonNull AdTemplate adTemplate, @NonNull VisibleHelper callerContext, @NonNull DetailVideoView videoView) {
        mAdTemplate = adTemplate;
        mPlayDuration = AdInfoHelper.getVideoDuration(LiveInfoHelper.getAdInfo(mAdTemplate));
        mVisibilityHost = callerContext;
        mContext = videoView.getContext();
        mVideoController = new DetailVideoPlayModule(videoView);
        initVideoPlayer();

        // Playback begins only after preparation completes, from the position stored on the
        // template. If the host is hidden by then, nothing starts until a visible callback
        // arrives.
        mVideoController.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(VideoPlayer videoPlayer) {
                long position = AdTemplateUtils.getPlayPosition(mAdTemplate);
                playFrom(position);
            }
        });
    }

    /**
     * Replaces the play data with one carrying the given position before starting. This is skipped
     * entirely while the host is not visible.
     */
    private void playFrom(long position) {
        if (mVisibilityHost.isVisible()) {
            VideoPlayData model = new VideoPlayData(mAdTemplate, position);
            mVideoController.setVideoPlayData(model);
            mVideoController.start();
        }
    }

    /**
     * Builds the config from the template's video URL, cache flag and stored player status, then
     * prepares. The prepared listener set in the constructor does the actual start.
     */
    private void initVideoPlayer() {
        VideoPlayConfig config = new VideoPlayConfig.Builder()
                .videoUrl(LiveInfoHelper.getVideoUrl(mAdTemplate))
                .cacheEnabled(PhotoInfoHelper.isCacheEnabled(LiveInfoHelper.getPhotoInfo(mAdTemplate)))
                .videoPlayerStatus(mAdTemplate.mVideoPlayerStatus)
                .videoPlayData(new VideoPlayData(mAdTemplate, System.currentTimeMillis()))
                .build();

        mVideoController.setVideoPlayConfig(config);
        mVideoController.prepare();
    }

    public void bindVisibility() {
        long position = AdTemplateUtils.getPlayPosition(mAdTemplate);
        // A null player means release ran earlier, so the player is rebuilt and prepared before
        // playing.
        if (mVideoController.getPlayer() == null) {
            initVideoPlayer();
        }
        playFrom(position);
        mVisibilityHost.registerListener(mVisibleChangeListener);
    }

    @MainThread
    public void addPlayListener(VideoPlayStateListener playerListener) {
        if (playerListener != null) {
            mVideoController.addPlayStateListener(playerListener);
        }
    }

    public void onUnbind() {
        // Clearing the play data makes the next visible callback create it again.
        mVideoPlayer = null;
        mVisibilityHost.unregisterListener(mVisibleChangeListener);
        mVideoController.release();
    }

    @MainThread
    public void removePlayListener(VideoPlayStateListener playerListener) {
        if (playerListener != null) {
            mVideoController.removePlayStateListener(playerListener);
        }
    }

    public void startPlayback() {
        mVideoController.resume();

        AudioFocusHelper.getInstance(mContext).setMuted(false);

    }

    public void pausePlayback() {
        mVideoController.pause();
    }

    @MainThread
    public void release() {
        if (mVideoController != null) {
            mVideoController.stop();
            mVideoController.release();
        }
    }
}
