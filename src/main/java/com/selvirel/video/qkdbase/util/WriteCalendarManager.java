/*
 * Singleton that puts a one-off reminder event into the first calendar the provider lists, and
 * deletes events by title. addCalendarEvent asks a BaseActivity for permission group 1, or else
 * only checks that permission. Each branch answers the listener with a success flag and
 * METHOD_ALERT. insert writes the event, then a zero-minute alert reminder tied to the new event's
 * id.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import java.util.TimeZone;

/**
 * Writes a reminder into the phone's calendar: an event with an alarm at its start, found again by
 * its title to delete it. Asks for the calendar permission first.
 */
public class WriteCalendarManager {

    /** The calendar event was written (or not); the reminder is an alarm at the event's start. */
    public interface WriteCalendarListener {
        /**
         * reminderType is METHOD_ALERT in every call made here, whether or not the write
         * succeeded.
         */
        void onResult(boolean success, int reminderType);
    }

    private static final WriteCalendarManager INSTANCE = new WriteCalendarManager();

    public static WriteCalendarManager getInstance() {
        return INSTANCE;
    }

    /** Adds the event {@code seconds} from now, once the calendar permission is granted. */
    public void addCalendarEvent(Activity activity, String title, long seconds, WriteCalendarListener listener) {
        PermissionManager.OnPermissionListener onPermission = new PermissionManager.OnPermissionListener() {
            @Override
            public void onGranted() {
                listener.onResult(insert(activity.getContentResolver(), title, seconds), CalendarContract.Reminders.METHOD_ALERT);
            }

            @Override
            public void onDenied() {
                listener.onResult(false, CalendarContract.Reminders.METHOD_ALERT);
            }
        };
        // A BaseActivity can prompt for the permission; any other activity is only checked, and a
        // null activity counts as denied.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestPermission(1, onPermission);
        } else if (activity != null && PermissionManager.isGranted(activity, PermissionManager.permissionsOf(1))) {
            onPermission.onGranted();
        } else {
            onPermission.onDenied();
        }
    }

    /** Deletes the events with this title. */
    public void deleteCalendarEvent(String title) {
        try {
            // The title is bound as a selection argument, so its characters match literally; every
            // event with exactly that title is deleted.
            ContextUtil.getContext().getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});
        } catch (RuntimeException e) {
            // No calendar, or no permission: nothing to delete.
        }
    }

    private static boolean insert(ContentResolver resolver, String title, long seconds) {
        long calendarId = -1;
        // Only the first listed calendar is used; a null cursor or empty table leaves -1, and a
        // query exception returns false at once.
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                calendarId = c.getLong(0);
            }
        } catch (RuntimeException e) {
            return false;
        }
        if (calendarId < 0) {
            return false;
        }
        // seconds becomes milliseconds from now; 3600 gives an event one hour ahead, lasting ten
        // minutes.
        long start = System.currentTimeMillis() + seconds * 1000;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + 10 * 60 * 1000);
        // The reminder row itself can only be added after the insert, once the event id is known.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is the last segment of the URI the insert returned.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        // 0 minutes puts the alert at the event's start time.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // If this insert fails the event stays in the calendar but the result is false.
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }
}
