package com.selvirel.sdk.event;

/**
 * An event the app posts to itself; {@code type} 7 asks for the coin tasks to reload,
 * TYPE_APP_REMOVED tells that an app was uninstalled.
 */
public class LocalEvent {

    /**
     * Must differ from every other type value, 7 included, or handlers mix the events up.
     */
    public static final int TYPE_APP_REMOVED = 8;

    public int type;

    public LocalEvent(int type) {
        this.type = type;
    }
}
