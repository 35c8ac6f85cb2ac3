package com.qukan.media.player.utils;

/**
 * Stand-in for the Qukan media player SDK's player interface: its play states and aspect ratios.
 */
public interface IQkmPlayer {

    interface PlayState {
        int STATE_IDLE = 0;
        int STATE_PREPARING = 1;
        int STATE_PREPARED = 2;
        int STATE_PLAYING = 3;
        int STATE_PAUSED = 4;
        int STATE_COMPLETED = 5;
        int STATE_ERROR = -1;
    }

    enum AspectRatio {
        AR_ASPECT_FIT_PARENT
    }
}
