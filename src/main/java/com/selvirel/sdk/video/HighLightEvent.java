package com.selvirel.sdk.video;

/**
 * Asks the main screen to highlight an entry; {@code type} names it (9: the tasks).
 */
public class HighLightEvent {

    public int type;

    /**
     * Returns this, so an event can be built and posted in one expression.
     */
    public HighLightEvent type(int type) {
        this.type = type;
        return this;
    }
}
