package com.selvirel.video.qkdbase.video;

/**
 * The scene that asked for a video to play; handed to the player with the video.
 */
public interface VideoPlayerCallback {
}
