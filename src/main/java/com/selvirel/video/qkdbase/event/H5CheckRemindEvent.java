package com.selvirel.video.qkdbase.event;

/**
 * Tells the web pages whether the check-in reminders were written to the calendar.
 */
public class H5CheckRemindEvent {

    /**
     * True when the reminders were written; false otherwise.
     */
    public final boolean success;

    public H5CheckRemindEvent(boolean success) {
        this.success = success;
    }
}
