package com.selvirel.video.qkdbase.video;

/**
 * One video to play: its content, where it plays from (a URL, or a file of the offline cache),
 * and how it shows.
 */
public class VideoPlayerInfo {

    /**
     * The key of the kept resume positions, and the offline file's name.
     */
    public String contentId;
    public String url;
    /** Length in ms; 0 when unknown. */
    public long duration;
    /**
     * True when url is a path in the offline cache, as VideoCacheResolver sets it.
     */
    public boolean isOfflineCache;
    public boolean isDetailFeedTop;
    private boolean supportFullScreen;

    public boolean isSupportFullScreen() {
        return supportFullScreen;
    }

    public void setSupportFullScreen(boolean supportFullScreen) {
        this.supportFullScreen = supportFullScreen;
    }
}
