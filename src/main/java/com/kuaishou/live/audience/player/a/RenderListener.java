package com.kuaishou.live.audience.player.a;

/**
 * First frames rendered by the player.
 */
public interface RenderListener {
    /** The first video frame is rendered. */
    void onFirstVideoFrameRendered();

    /** The first audio frame is rendered. */
    void onFirstAudioFrameRendered();
}
