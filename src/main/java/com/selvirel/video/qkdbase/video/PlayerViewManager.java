package com.selvirel.video.qkdbase.video;

import android.content.Context;
import android.view.ViewGroup;

import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared video player view of the scene that plays now: its video, the container it shows in,
 * and where each video stopped, so that a video played again resumes there.
 */
public class PlayerViewManager {

    private static final PlayerViewManager INSTANCE = new PlayerViewManager();

    /**
     * Last position in ms per content id. Entries are only added or replaced, so they last as long
     * as the singleton.
     */
    private final Map<String, Long> positions = new HashMap<>();
    private QkmPlayerView playerView;
    private VideoPlayerInfo videoInfo;
    private int videoType;
    private boolean paused;
    private boolean resetPosition;
    private boolean pauseHandled;
    private boolean playbackMode;
    private boolean muted;
    private boolean screenLocked;

    public static PlayerViewManager getInstance() {
        return INSTANCE;
    }

    /** Opens the video in the view; it starts unless the scene is paused. */
    public void initPlayer(Context context, int type, VideoPlayerInfo info, QkmPlayerView view, VideoPlayerCallback callback,
                           boolean resume, boolean fullScreen, boolean showBottomInfo) {
        videoType = type;
        videoInfo = info;
        playerView = view;
        Long last = positions.get(info.contentId);
        // With resume true, no reset pending and 42000 kept, the video starts at 42000. In every
        // other case it starts at 0.
        long start = resume && !resetPosition && last != null ? last : 0L;
        // A reset request applies to this one call only.
        resetPosition = false;
        // The volume follows the muted flag, so a new video keeps the earlier mute choice.
        view.QkmSetCachePath(context.getCacheDir().getAbsolutePath()).QkmSetVolume(muted ? 0f : 100f).QkmInitPlayer();
        view.QkmPreload(info.url, 200L, start);
        // A paused scene or locked screen leaves the video preloaded but waiting. setPaused(false)
        // or onActivityResume starts it later.
        if (!paused && !screenLocked) {
            view.QkmStart();
        }
    }

    /** Shows the player in the scene's container, taking it from where it showed before. */
    public void attachToContainer(ViewGroup container, boolean fullScreen, boolean showBottomInfo) {
        // If the view is already in this container, it is not removed and added again.
        if (playerView == null || container == null || playerView.getParent() == container) {
            return;
        }
        // A view has one parent, and addView throws while it still sits in the old container.
        detach();
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach() {
        if (playerView != null && playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
    }

    /**
     * Returns false when there is no view, so callers may use playerView after a true result.
     */
    private boolean inState(int... states) {
        if (playerView == null) {
            return false;
        }
        for (int state : states) {
            if (playerView.QkmGetCurState() == state) {
                return true;
            }
        }
        return false;
    }

    private void keepPosition() {
        // A position is kept only while playing or paused. In other states the kept position stays
        // as it was.
        if (videoInfo != null && inState(IQkmPlayer.PlayState.STATE_PLAYING, IQkmPlayer.PlayState.STATE_PAUSED)) {
            positions.put(videoInfo.contentId, playerView.QkmGetCurrentPosition());
        }
    }

    /** The next video starts from its beginning instead of where it stopped. */
    public void setResetPosition(boolean resetPosition) {
        this.resetPosition = resetPosition;
    }

    /** A paused scene keeps its video stopped until it is unpaused. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            pausePlayerView();
        } else if (!screenLocked && inState(IQkmPlayer.PlayState.STATE_PREPARED, IQkmPlayer.PlayState.STATE_PAUSED)) {
            playerView.QkmStart();
        }
    }

    /**
     * Stops the video and keeps where it stopped. releaseUrl drops the video from the player;
     * unless dontReleasePlayerCompletely, the view leaves its container too.
     */
    public void release(boolean releaseUrl, boolean dontReleasePlayerCompletely, VideoPlayerInfo next) {
        // The position is kept first, while the player still holds the video.
        keepPosition();
        if (playerView == null) {
            return;
        }
        if (releaseUrl) {
            playerView.QkmReset();
        } else {
            playerView.QkmPause();
        }
        if (!dontReleasePlayerCompletely) {
            detach();
        }
    }

    /** The shared player was released: this scene's video is gone. */
    public void onPlayerReleased() {
        // pauseHandled is cleared too, so the next video does not inherit it.
        videoInfo = null;
        pauseHandled = false;
    }

    /**
     * Stops and drops the video, takes the view out of its container and forgets the scene's
     * video.
     */
    public void releasePlayerView() {
        release(true, false, null);
        onPlayerReleased();
    }

    /** How far the video has played, 0 to 1; 0 when its length is unknown. */
    public float getPlaybackProgress() {
        if (videoInfo == null || videoInfo.duration <= 0 || playerView == null) {
            return 0f;
        }
        // At 30000 ms of a 120000 ms video this gives 0.25. A position past the length gives 1.
        return Math.min(1f, playerView.QkmGetCurrentPosition() / (float) videoInfo.duration);
    }

    /** Pauses the video now, as when a dialog covers it. */
    public void pausePlayerView() {
        if (inState(IQkmPlayer.PlayState.STATE_PLAYING)) {
            playerView.QkmPause();
            // The position is read after pausing, so it is where the video stopped.
            keepPosition();
        }
    }

    /** The scene of this type leaves: its video stops and is dropped. */
    public void removePlayer(int type) {
        // Only the scene type that opened the current video drops it. Another scene leaving does
        // nothing here.
        if (type == videoType && videoInfo != null) {
            releasePlayerView();
        }
    }

    public void destroyPlayerView() {
        releasePlayerView();
        // Until the next initPlayer, the methods that need the view return early.
        playerView = null;
    }

    /** Back on the screen: a video paused by leaving it plays on. */
    public void onActivityResume() {
        // Resumes only a paused video that is in a container, and not while the scene is paused or
        // the screen is locked.
        if (!paused && !screenLocked && isPlayerShowing() && inState(IQkmPlayer.PlayState.STATE_PAUSED)) {
            playerView.QkmStart();
        }
    }

    public boolean isPlayerShowing() {
        return playerView != null && playerView.getParent() != null && videoInfo != null;
    }

    /**
     * Plays again from position (ms): a prepared or paused video goes on from there, a stopped one
     * (ended, failed, dropped) is opened again.
     */
    public void restartPlayback(boolean manualRestart, int position) {
        if (playerView == null || videoInfo == null) {
            return;
        }
        // Restarting overrides an earlier pause of the scene.
        paused = false;
        pauseHandled = false;
        // A loaded video seeks. Any other is opened again from position.
        if (inState(IQkmPlayer.PlayState.STATE_PREPARED, IQkmPlayer.PlayState.STATE_PAUSED, IQkmPlayer.PlayState.STATE_PLAYING)) {
            playerView.QkmSeekTo(position);
        } else {
            playerView.QkmPreload(videoInfo.url, 200L, position);
        }
        playerView.QkmStart();
    }

    /** The scene is leaving: in playback mode the video plays on, so the pause is handled. */
    public void onPausePlayback() {
        // Outside playback mode this clears an earlier handled pause.
        pauseHandled = playbackMode;
    }

    public boolean isPauseHandled() {
        return pauseHandled;
    }

    /** Pauses the video, to go on later from position (ms). */
    public void pausePlayback(int position) {
        if (playerView == null) {
            return;
        }
        // The video is paused first, then moved, so it waits at position.
        playerView.QkmPause();
        playerView.QkmSeekTo(position);
        if (videoInfo != null) {
            // A later initPlayer with resume starts from here.
            positions.put(videoInfo.contentId, (long) position);
        }
        // Stays true until restartPlayback, onPlayerReleased, or onPausePlayback outside playback
        // mode clears it.
        pauseHandled = true;
    }

    /** In playback mode a video plays on when its scene leaves. */
    public void setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
    }

    public void setVolumeMuted(boolean muted) {
        this.muted = muted;
        if (playerView != null) {
            // Uses the same 0 or 100 as initPlayer.
            playerView.QkmSetVolume(muted ? 0f : 100f);
        }
    }

    /** While the screen is locked nothing plays. */
    public void setScreenLocked(boolean screenLocked) {
        this.screenLocked = screenLocked;
        if (screenLocked) {
            // Unlocking starts nothing here. setPaused(false) or onActivityResume does that.
            pausePlayerView();
        }
    }

    public boolean isVideoPlaying() {
        return inState(IQkmPlayer.PlayState.STATE_PLAYING);
    }
}
