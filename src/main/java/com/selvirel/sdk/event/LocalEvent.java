package com.selvirel.sdk.event;

/**
 * An event the app posts to itself; {@code type} 7 asks for the coin tasks to reload.
 */
public class LocalEvent {

    public int type;

    public LocalEvent(int type) {
        this.type = type;
    }
}
