/*
 * Holds one notification as an immutable sub-item of a MessageBoxGroup, with the key that
 * NotificationMonitorService matches on removal and the intent that opens it.
 */
package com.selvirel.video.qkdbase.model;

import android.app.PendingIntent;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Calendar;

/**
 * A notification in the notification box.
 */
public class MessageBoxItem implements MultiItemEntity {

    private final String key;
    private final String packageName;
    private final String title;
    private final String content;
    private final long postTime;
    private final PendingIntent pendingIntent;

    public MessageBoxItem(String key, String packageName, String title, String content, long postTime, PendingIntent pendingIntent) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.content = content;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public int getItemType() {
        // Type 1 sets the notification apart from the groups, which return 0, in a list that mixes
        // both kinds.
        return 1;
    }

    /** The notification's key in the notification bar. */
    public String getKey() {
        return key;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The clock time it was posted, as ms since the midnight before (shown as HH:mm:ss). */
    public long getTime() {
        // Calendar.getInstance uses the default zone, so a notification posted at 14:30:05.250
        // local time gets a day start of 00:00:00.000 and returns 52,205,250 ms.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(postTime);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return postTime - day.getTimeInMillis();
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
