/*
 * Receives the video's new width and height each time the player reports a size change.
 */
package com.kuaishou.live.audience.player.listener;

public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
