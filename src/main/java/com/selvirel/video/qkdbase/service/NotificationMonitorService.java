/*
 * Once the system connects this listener, it registers the local clear receiver, runs the page's
 * waiting callback and rebuilds the static group list from the bar's active notifications. Later
 * posts and removals are queued onto the main thread, where they update the same list through add
 * and remove; CHANGE is posted only when the list changed. Pages read the list and the counts
 * through the static getters and hear of changes on EventBus. The static connected field lets
 * bindService answer at once while a listener is live.
 */
package com.selvirel.video.qkdbase.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.video.qkdbase.event.MessageBoxActionEvent;
import com.selvirel.video.qkdbase.model.AppBlackList;
import com.selvirel.video.qkdbase.model.MessageBoxGroup;
import com.selvirel.video.qkdbase.model.MessageBoxItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The notification box: reads the notifications in the bar (once the user has given the app
 * notification access), groups the clearable ones of other apps by app, leaves out the apps on
 * AppBlackList, and on the clear request (local broadcast, operation 2) removes the notifications
 * of the checked apps from the bar and the box. The changes are posted as MessageBoxActionEvent.
 */
public class NotificationMonitorService extends NotificationListenerService {

    /**
     * A clear request must be sent with this action through the same app's LocalBroadcastManager,
     * with EXTRA_OPERATION set to 2; the receiver is registered only while connected.
     */
    public static final String ACTION = "com.selvirel.video.intent.action.NOTIFICATION_LISTENER_ACTION";
    public static final String EXTRA_OPERATION = "extra_message_box_operation";
    private static final int OPERATION_CLEAR = 2;

    /** The groups of the box, read and changed on the main thread. */
    private static final List<MultiItemEntity> messageList = new ArrayList<>();
    /**
     * Holds the instance that is connected now, or null; it is cleared on disconnect only if it is
     * still this instance, so an older instance's disconnect cannot drop a newer connection.
     */
    private static NotificationMonitorService connected;
    /**
     * Holds the callback of a bindService call made while no listener was connected; a second such
     * call replaces it, and it runs once on the next connection.
     */
    private static Runnable pendingBound;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other operation value is ignored, including the default 0 when the extra is
            // missing.
            if (intent.getIntExtra(EXTRA_OPERATION, 0) == OPERATION_CLEAR) {
                clearChecked();
            }
        }
    };

    /**
     * Returns the live list itself, so callers see later changes and must touch it only on the
     * main thread.
     */
    public static List<MultiItemEntity> getCurrentMessageList() {
        return messageList;
    }

    /** {messages of the checked apps, all messages}. */
    public static int[] getSelectedAndTotalMessageAmount() {
        // Each entry is a group; with a checked group of 3 and an unchecked group of 2, the result
        // is {3, 5}.
        int selected = 0;
        int total = 0;
        for (MultiItemEntity item : messageList) {
            MessageBoxGroup group = (MessageBoxGroup) item;
            total += group.getMessageCount();
            selected += group.isChecked() ? group.getMessageCount() : 0;
        }
        return new int[]{selected, total};
    }

    /**
     * Asks the system to connect the box; onBound runs once it is connected, then the box posts
     * INIT_SUCCESS with what it holds (kept up to date since it connected).
     */
    public static void bindService(Context context, Runnable onBound) {
        // With a live listener the list is already current, so the callback runs now and
        // INIT_SUCCESS follows once the main thread reaches it.
        if (connected != null) {
            onBound.run();
            connected.post(MessageBoxActionEvent.ACTION_EVENT_TYPE_INIT_SUCCESS);
            return;
        }
        pendingBound = onBound;
        // The stored callback is run from onListenerConnected when the system connects this
        // component.
        requestRebind(new ComponentName(context, NotificationMonitorService.class));
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(ACTION));
        // The waiting callback runs before reload, so the page is set up before the INIT_SUCCESS
        // event that reload posts.
        if (pendingBound != null) {
            pendingBound.run();
            pendingBound = null;
        }
        reload();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (connected == this) {
            connected = null;
        }
    }

    /** Reads the bar again and posts INIT_SUCCESS. */
    private void reload() {
        // The list is rebuilt from scratch, so every group's checked flag starts again at its
        // default, true.
        messageList.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                add(sbn);
            }
        }
        post(MessageBoxActionEvent.ACTION_EVENT_TYPE_INIT_SUCCESS);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        main.post(() -> {
            // add returns false for a skipped notification, so skipped notifications raise no
            // event.
            if (add(sbn)) {
                post(MessageBoxActionEvent.ACTION_EVENT_TYPE_CHANGE);
            }
        });
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        main.post(() -> {
            // Once clearChecked has dropped a notification from the list, its removal callback
            // finds nothing here and posts no CHANGE.
            if (remove(sbn.getKey())) {
                post(MessageBoxActionEvent.ACTION_EVENT_TYPE_CHANGE);
            }
        });
    }

    private boolean add(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        // Skips notifications that are not clearable, this app's own notifications and those of
        // blacklisted apps.
        if (!sbn.isClearable() || pkg.equals(getPackageName()) || AppBlackList.getInstance().isInBlackList(pkg)) {
            return false;
        }
        // An update reposts under the same key, so the old item is removed first and each key
        // appears once. If it was the group's only item, the group is dropped and recreated at the
        // end of the list, with checked back to true.
        remove(sbn.getKey());
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        // A missing title or text becomes an empty string.
        MessageBoxItem item = new MessageBoxItem(sbn.getKey(), pkg, title == null ? "" : title.toString(),
                text == null ? "" : text.toString(), sbn.getPostTime(), notification.contentIntent);
        MessageBoxGroup group = findGroup(pkg);
        if (group == null) {
            group = new MessageBoxGroup();
            group.setPackageName(pkg);
            PackageManager pm = getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                group.setAppName(info.loadLabel(pm).toString());
                group.setAppIcon(info.loadIcon(pm));
            } catch (PackageManager.NameNotFoundException e) {
                group.setAppName(pkg);
            }
            messageList.add(group);
        }
        // Every group in the list holds at least one item, because a group gets its first item
        // here and remove drops a group once it is empty.
        group.addSubItem(item);
        return true;
    }

    private MessageBoxGroup findGroup(String pkg) {
        for (MultiItemEntity item : messageList) {
            if (((MessageBoxGroup) item).getPackageName().equals(pkg)) {
                return (MessageBoxGroup) item;
            }
        }
        return null;
    }

    private boolean remove(String key) {
        for (Iterator<MultiItemEntity> it = messageList.iterator(); it.hasNext(); ) {
            MessageBoxGroup group = (MessageBoxGroup) it.next();
            List<MessageBoxItem> items = group.getSubItems();
            // getSubItems may return null for a group, so that case is checked here.
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.get(i).getKey().equals(key)) {
                    group.removeSubItem(i);
                    if (group.getMessageCount() == 0) {
                        // A group left empty is dropped, so the list never holds an app without
                        // notifications.
                        it.remove();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Clears the notifications of the checked apps from the bar and the box. */
    private void clearChecked() {
        for (Iterator<MultiItemEntity> it = messageList.iterator(); it.hasNext(); ) {
            MessageBoxGroup group = (MessageBoxGroup) it.next();
            if (!group.isChecked()) {
                continue;
            }
            // Each notification of a checked group is cancelled in the bar; unchecked groups stay
            // as they are.
            for (MessageBoxItem item : group.getSubItems()) {
                cancelNotification(item.getKey());
            }
            // The group leaves the list now instead of waiting for onNotificationRemoved.
            it.remove();
        }
        post(MessageBoxActionEvent.ACTION_EVENT_TYPE_DELETE_ALL_SUCCESS);
    }

    /**
     * Each event carries only its type; the data itself stays in the static list.
     */
    private void post(int type) {
        // Posted after the current work, so a page that asked for it is set up by then.
        main.post(() -> EventBus.getDefault().post(MessageBoxActionEvent.newInstance(type)));
    }
}
