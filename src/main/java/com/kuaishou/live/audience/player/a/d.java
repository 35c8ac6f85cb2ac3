package com.kuaishou.live.audience.player.a;

/**
 * First frames rendered by the player.
 */
public interface d {
    /** The first video frame is rendered. */
    void a();

    /** The first audio frame is rendered. */
    void b();
}
