package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.user.model.Bubble;

import java.util.ArrayList;
import java.util.List;

/**
 * The play-time coin bubbles of the task list.
 */
public class PlayDurationManager {

    private static final PlayDurationManager INSTANCE = new PlayDurationManager();

    private final List<Bubble> bubbles = new ArrayList<>();
    private boolean tasksLoaded;

    public static PlayDurationManager getInstance() {
        return INSTANCE;
    }

    public void onCoinTasksLoaded() {
        tasksLoaded = true;
    }

    public void setBubbles(List<Bubble> bubbles) {
        // Replaces the list and does not merge; null empties it.
        this.bubbles.clear();
        if (bubbles != null) {
            this.bubbles.addAll(bubbles);
        }
    }

    /** Ends the play-time record of the video that stopped; the bubbles count whole tasks only, so none is kept. */
    public void stopRecord() {
    }
}
