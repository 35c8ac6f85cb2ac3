/*
 * Routes playback requests for different scenes to PlayerViewManager and the LongVplayer
 * singleton, and remembers the current player view and the scene type it was opened for. Each play
 * call first releases the previous player, then takes a view from LongVplayer. Next it swaps in a
 * cached VideoPlayerInfo with the same contentId when one exists. Finally PlayerViewManager
 * initialises the player and attaches it to the container. skipNextRelease arms a one-shot flag
 * that makes the next release do nothing, including the release inside a play call. Restart and
 * pause check the current view's play state before delegating.
 */
package com.selvirel.video.qkdbase.video;

import android.content.Context;
import android.view.ViewGroup;

import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放接口类，管理不同场景下的播放器
 */
public class VideoPlayerManager {
    /**
     * View from the latest play call; set to null by every release that is not skipped.
     */
    private QkmPlayerView playerView;
    /**
     * Scene type of the latest play; removePlayer destroys the shared player only when its
     * argument matches this.
     */
    private @VideoType
    int videoType;
    private List<QkmPlayerView> playerViews = new ArrayList<>();
    /**
     * One-shot flag, cleared by the release it suppresses.
     */
    private boolean skipRelease;

    public static VideoPlayerManager getInstance() {
        return Holder.instance;
    }

    public void releasePlayerView() {
        PlayerViewManager.getInstance().releasePlayerView();
    }

    /**
     * Returns with no side effects when videoInfo is null. Tracing the release: flowOrder true
     * gives releaseUrl false and playDirect true, so PlayerViewManager.release is skipped but
     * LongVplayer is still released. flowOrder false releases through both.
     */
    public void playVideo(Context context, @VideoType int type, final ViewGroup container, VideoPlayerInfo videoInfo, VideoPlayerInfo videoInfoForHot, VideoPlayerInfo secondVideoInfo, VideoPlayerInfo broadcastVideo, final int adPosition, final boolean flowOrder, final boolean resetPosition, final VideoPlayerCallback listener) {
        if (videoInfo == null) {
            return;
        }
        videoType = type;
        releasePlayerInternal(!flowOrder, flowOrder, true, null);
        playerView = LongVplayer.getInstance().getPlayerView(context);
        // The cached info replaces the caller's, but the caller's detail-feed-top and
        // full-screen-support flags are copied onto it first, so the caller's display choices
        // survive the swap.
        if (!videoInfo.isOfflineCache) {
            VideoCacheResolver resolver = VideoCacheResolver.getInstance();
            if (resolver.hasCache(videoInfo.contentId)) {
                VideoPlayerInfo cachedInfo = resolver.getCachedInfo(videoInfo.contentId);
                cachedInfo.isOfflineCache = false;
                cachedInfo.isDetailFeedTop = videoInfo.isDetailFeedTop;
                cachedInfo.setSupportFullScreen(videoInfo.isSupportFullScreen());
                videoInfo = cachedInfo;
            }
        }
        PlayerViewManager.getInstance().initPlayer(context, type, videoInfo, playerView, listener, !resetPosition, flowOrder, false);
        PlayerViewManager.getInstance().attachToContainer(container, flowOrder, false);
    }

    /**
     * Like playVideo, but fullScreen decides the release mode and the cache swap happens only when
     * the position is not reset. Here the caller's display flags are not copied onto the cached
     * info.
     */
    public void playVideoWithOptions(Context context, @VideoType int type, final ViewGroup container, VideoPlayerInfo videoInfo,
                                     final boolean resetPosition, final boolean fullScreen, final boolean showBottomInfo, final VideoPlayerCallback listener) {
        if (videoInfo == null) {
            return;
        }
        videoType = type;
        LongVplayer player = LongVplayer.getInstance();
        releasePlayerInternal(!fullScreen, fullScreen, true, videoInfo);
        playerView = player.getPlayerView(context);
        if (!resetPosition && !videoInfo.isOfflineCache) {
            VideoCacheResolver resolver = VideoCacheResolver.getInstance();
            if (resolver.hasCache(videoInfo.contentId)) {
                videoInfo = resolver.getCachedInfo(videoInfo.contentId);
                videoInfo.isOfflineCache = false;
            }
        }
        PlayerViewManager.getInstance().setResetPosition(resetPosition);
        PlayerViewManager.getInstance().initPlayer(context, type, videoInfo, playerView, listener, !resetPosition, fullScreen, showBottomInfo);
        PlayerViewManager.getInstance().attachToContainer(container, fullScreen, showBottomInfo);
    }

    public void onTagsUpdated(List<String> tags) {
    }

    public void onUrlUpdated(String url) {
    }

    public void setPlayerPaused(boolean paused) {
        PlayerViewManager.getInstance().setPaused(paused);
    }

    public void skipNextRelease() {
        skipRelease = true;
    }

    public void releasePlayer(boolean releaseUrl, boolean dontReleasePlayerCompletely) {
        releasePlayerInternal(releaseUrl, false, dontReleasePlayerCompletely, null);
    }

    /**
     * The skip check runs first, so a skipped call also leaves playerView set. Cases: neither flag
     * set only asks PlayerViewManager to release. releaseUrl also releases LongVplayer and
     * notifies onPlayerReleased. playDirect skips PlayerViewManager.release and releases only
     * LongVplayer.
     */
    public void releasePlayerInternal(boolean releaseUrl, boolean playDirect, boolean dontReleasePlayerCompletely, VideoPlayerInfo videoInfo) {
        if (skipRelease) {
            skipRelease = false;
            return;
        }

        if (!playDirect) {
            PlayerViewManager.getInstance().release(releaseUrl, dontReleasePlayerCompletely, videoInfo);
        }

        if (releaseUrl || playDirect) {
            LongVplayer.getInstance().release();
            PlayerViewManager.getInstance().onPlayerReleased();
        }
        playerView = null;
    }

    public float getPlaybackProgress() {
        return PlayerViewManager.getInstance().getPlaybackProgress();
    }

    public void pausePlayerView() {
        PlayerViewManager.getInstance().pausePlayerView();
    }

    /**
     * The view is detached and the shared player destroyed only for the scene type of the latest
     * play. removeViewInLayout detaches without requesting a new layout pass.
     */
    public void removePlayer(@VideoType int type) {
        if (playerViews != null) {
            playerViews.clear();
        }
        PlayerViewManager.getInstance().removePlayer(type);
        if (type == videoType) {
            if (playerView != null && playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeViewInLayout(playerView);
            }
            LongVplayer.getInstance().destroy();
        }
    }

    public void destroyPlayerView() {
        PlayerViewManager.getInstance().destroyPlayerView();
    }

    public void onActivityResume() {
        PlayerViewManager.getInstance().onActivityResume();
    }

    public boolean isPlayerShowing() {
        return PlayerViewManager.getInstance().isPlayerShowing();
    }

    /**
     * In playing, preparing or prepared state the restart is always delegated. Otherwise only a
     * manual restart goes through, so an automatic restart of an idle player, or one with no view,
     * is ignored.
     */
    public void restartPlayback(boolean manualRestart, int position) {
        if (playerView != null && (playerView.QkmGetCurState() == IQkmPlayer.PlayState.STATE_PLAYING || playerView.QkmGetCurState() == IQkmPlayer.PlayState.STATE_PREPARING || playerView.QkmGetCurState() == IQkmPlayer.PlayState.STATE_PREPARED)) {
            PlayerViewManager.getInstance().restartPlayback(manualRestart, position);
        } else {
            if (manualRestart) {
                PlayerViewManager.getInstance().restartPlayback(manualRestart, position);
            }
        }
    }

    /**
     * onPausePlayback is always reported. The actual pause happens only for an active state that
     * PlayerViewManager has not already handled.
     */
    public void pausePlayback(int position) {
        PlayerViewManager.getInstance().onPausePlayback();
        if (playerView != null && (playerView.QkmGetCurState() == IQkmPlayer.PlayState.STATE_PLAYING || playerView.QkmGetCurState() == IQkmPlayer.PlayState.STATE_PREPARED || playerView.QkmGetCurState() == IQkmPlayer.PlayState.STATE_PREPARING) && !PlayerViewManager.getInstance().isPauseHandled()) {
            PlayerViewManager.getInstance().pausePlayback(position);
        }
    }

    public void setPlaybackMode(boolean playbackMode) {
        PlayerViewManager.getInstance().setPlaybackMode(playbackMode);
    }

    public void setVolumeMuted(boolean muted) {
        PlayerViewManager.getInstance().setVolumeMuted(muted);
    }

    public void setScreenLocked(boolean screenLocked) {
        PlayerViewManager.getInstance().setScreenLocked(screenLocked);
    }

    public boolean isVideoPlaying() {
        return PlayerViewManager.getInstance().isVideoPlaying();
    }

    /**
     * The instance is created when Holder is first loaded, which is the first getInstance call.
     */
    private static class Holder {
        private static VideoPlayerManager instance = new VideoPlayerManager();
    }

    /**
     * Marker annotation with no members, used only to tag the int scene-type parameters.
     */
    public @interface VideoType {
    }
}
