package com.selvirel.sdk.config.model;

/**
 * The check-in reminders written to the calendar: for how many days.
 */
public class CheckInCalendar {

    /**
     * Zero when the config does not set it, since the field has no default.
     */
    private int days;

    public int getDays() {
        return days;
    }
}
