package com.selvirel.video.qkdbase.video;

import android.content.Context;

import com.qukan.media.player.QkmPlayerView;

/**
 * The one player view that every scene shares; made on first use.
 */
public class LongVplayer {

    private static final LongVplayer INSTANCE = new LongVplayer();

    private QkmPlayerView playerView;

    public static LongVplayer getInstance() {
        return INSTANCE;
    }

    public QkmPlayerView getPlayerView(Context context) {
        if (playerView == null) {
            // The view outlives any one screen, so it gets the application context rather than the
            // caller's.
            playerView = new QkmPlayerView(context.getApplicationContext());
        }
        return playerView;
    }

    /** Stops playing and drops the video; the view stays for the next one. */
    public void release() {
        if (playerView != null) {
            playerView.QkmReset();
        }
    }

    /** Releases and drops the view itself. */
    public void destroy() {
        release();
        // The next getPlayerView makes a new view.
        playerView = null;
    }
}
