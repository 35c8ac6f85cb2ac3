/*
 * Wraps one KSLivePlayer for a session and forwards its events. Size changes go to the single size
 * listener, first-frame info goes to every render listener, and live end runs the runnable passed
 * in by the owner. play, pause, resume and release map onto the player's own calls.
 */
package com.kuaishou.live.audience.player;

import android.view.Surface;

import com.kuaishou.live.audience.player.a.RenderListener;
import com.kuaishou.live.audience.player.listener.VideoSizeListener;
import com.kwai.video.ksliveplayer.KSLivePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the stream of one audience session on the live player.
 */
public class AudiencePlayer {
    private final KSLivePlayer player = new KSLivePlayer();
    /**
     * Dispatch iterates over a copy, so a listener may add or remove listeners while it is being
     * called.
     */
    private final List<RenderListener> renderListeners = new ArrayList<>();
    private VideoSizeListener sizeListener;

    public AudiencePlayer(final Runnable onLiveEnd) {
        player.setOnVideoSizeChangedListener(new KSLivePlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Only one size listener is held; setting a new one replaces the old, and null
                // silences it.
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
        player.setOnInfoListener(new KSLivePlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {
                for (RenderListener listener : new ArrayList<>(renderListeners)) {
                    // Info codes other than the two first-rendering codes reach no listener.
                    if (what == KSLivePlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        listener.onFirstVideoFrameRendered();
                    } else if (what == KSLivePlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                        listener.onFirstAudioFrameRendered();
                    }
                }
            }
        });
        player.setOnLiveEndListener(new KSLivePlayer.OnLiveEndListener() {
            @Override
            public void onLiveEnd() {
                onLiveEnd.run();
            }
        });
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        sizeListener = listener;
    }

    /** Adds a first-frame listener. */
    public void a(RenderListener listener) {
        renderListeners.add(listener);
    }

    /** Removes a first-frame listener. */
    public void b(RenderListener listener) {
        renderListeners.remove(listener);
    }

    /**
     * prepareAsync returns before preparation ends, and start is issued right after it.
     */
    public void play(String url) {
        player.setDataSource(url);
        player.prepareAsync();
        player.start();
    }

    public void pause() {
        player.pause();
    }

    /**
     * Resuming restarts playback through start, the same call that play uses.
     */
    public void resume() {
        player.start();
    }

    public void release() {
        player.release();
    }
}
