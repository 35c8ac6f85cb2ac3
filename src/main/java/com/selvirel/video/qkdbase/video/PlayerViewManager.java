package com.selvirel.video.qkdbase.video;

/**
 * The shared video player view.
 */
public class PlayerViewManager {

    private static final PlayerViewManager INSTANCE = new PlayerViewManager();

    private boolean paused;

    public static PlayerViewManager getInstance() {
        return INSTANCE;
    }

    /** Pauses the playing video, as when a dialog covers it. */
    public void pause() {
        paused = true;
    }

    /** Stops the playing video, as when a full-screen ad takes the screen. */
    public void stopPlay(boolean release, boolean keepPosition, Object videoInfo) {
        paused = true;
    }
}
