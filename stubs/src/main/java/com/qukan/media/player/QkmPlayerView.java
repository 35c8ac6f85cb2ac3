package com.qukan.media.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qukan.media.player.utils.IQkmPlayer;

import java.io.File;

/**
 * Stand-in for the Qukan media player SDK's video view. It plays a local file or a URL without
 * decoding: preloading a readable file (or any URL) makes it prepared, start plays it and the
 * position runs with the clock until pause or reset; a missing file is an error.
 */
public class QkmPlayerView extends FrameLayout {

    private int state = IQkmPlayer.PlayState.STATE_IDLE;
    private String source;
    private long startPosition;
    private long playingSince;

    public QkmPlayerView(Context context) {
        super(context);
    }

    public QkmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        return this;
    }

    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
        return this;
    }

    public QkmPlayerView QkmSetCachePath(String path) {
        return this;
    }

    public QkmPlayerView QkmSetLogLevel(int level) {
        return this;
    }

    public QkmPlayerView QkmSetVolume(float volume) {
        return this;
    }

    public void QkmInitPlayer() {
        state = IQkmPlayer.PlayState.STATE_IDLE;
    }

    /** Opens the source and starts at startMs; the buffer size is not used here. */
    public void QkmPreload(String path, long bufferMs, long startMs) {
        source = path;
        startPosition = startMs;
        state = IQkmPlayer.PlayState.STATE_PREPARING;
        boolean local = path != null && !path.contains("://");
        if (path == null || (local && !new File(path).canRead())) {
            state = IQkmPlayer.PlayState.STATE_ERROR;
        } else {
            state = IQkmPlayer.PlayState.STATE_PREPARED;
        }
    }

    public void QkmStart() {
        if (state == IQkmPlayer.PlayState.STATE_PREPARED || state == IQkmPlayer.PlayState.STATE_PAUSED) {
            playingSince = SystemClock.uptimeMillis();
            state = IQkmPlayer.PlayState.STATE_PLAYING;
        }
    }

    public void QkmPause() {
        if (state == IQkmPlayer.PlayState.STATE_PLAYING) {
            startPosition = QkmGetCurrentPosition();
            state = IQkmPlayer.PlayState.STATE_PAUSED;
        }
    }

    public void QkmSeekTo(long positionMs) {
        startPosition = positionMs;
        playingSince = SystemClock.uptimeMillis();
    }

    public void QkmReset() {
        source = null;
        startPosition = 0;
        state = IQkmPlayer.PlayState.STATE_IDLE;
    }

    public long QkmGetCurrentPosition() {
        return state == IQkmPlayer.PlayState.STATE_PLAYING
                ? startPosition + SystemClock.uptimeMillis() - playingSince : startPosition;
    }

    public int QkmGetCurState() {
        return state;
    }

    public String QkmGetDataSource() {
        return source;
    }
}
