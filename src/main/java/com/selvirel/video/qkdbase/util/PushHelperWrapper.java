/*
 * Singleton that posts local notifications on two channels. One is a delayed coin reminder for an
 * hour task, scheduled through a main-thread Handler; the other is an ongoing notification whose
 * tap opens the message-box clearing page. On Android 8.0 (API 26) and later, each post first
 * creates its channel.
 */
package com.selvirel.video.qkdbase.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.norvarel.framework.router.Router;

import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;

/**
 * Local pushes of the app: the fake push that offers a task's coins again, and the standing
 * notification of the notification clean.
 */
public class PushHelperWrapper {

    private static final String CHANNEL = "fake_push";
    private static final String CHANNEL_NOTIFY_MANAGER = "notify_manager";
    private static final PushHelperWrapper INSTANCE = new PushHelperWrapper();

    /**
     * Shared by every job; since each new job clears it, at most one reminder is pending at a
     * time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PushHelperWrapper getInstance() {
        return INSTANCE;
    }

    /** Posts the task's push after {@code minutes}; a job scheduled earlier is replaced. */
    public void doCreateFakePushJob(HourTask task, int minutes) {
        // Any reminder still waiting is dropped, so only the latest task and delay count.
        handler.removeCallbacksAndMessages(null);
        // The delay is in milliseconds: 30 minutes gives 30 * 60 * 1000 = 1800000 ms.
        handler.postDelayed(() -> notify(task), minutes * 60 * 1000L);
    }

    public boolean isNotificationEnabled(Context context) {
        // Reflects whether the app's notifications are blocked as a whole, not any single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The standing notification of a tool (5: notification clean, once it can read the notifications);
     * a tap opens it as from a push.
     */
    public void createNotifyManagerNotification(int type) {
        Context context = ContextUtil.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Low importance keeps this ongoing notification silent.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_NOTIFY_MANAGER, "通知栏清理", NotificationManager.IMPORTANCE_LOW));
        }
        // The router resolves the route to an activity class; the extra tells that page it was
        // opened from the notification.
        Intent intent = new Intent(context, Router.build("qkan://app/message_box_clear").getTarget())
                .putExtra("extra_push_jump_from", "notify")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // type is both the notification id and the PendingIntent request code, so each type has
        // its own entry and posting the same type again replaces it.
        nm.notify(type, new NotificationCompat.Builder(context, CHANNEL_NOTIFY_MANAGER)
                .setSmallIcon(R.mipmap.icon_toast_warning)
                .setContentTitle("通知栏清理已开启")
                .setContentText("点击一键清理通知栏里的推送")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    private void notify(HourTask task) {
        Context context = ContextUtil.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "金币提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The task id is the notification id, so a later reminder for the same task replaces the
        // earlier one.
        nm.notify(task.getTaskId(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.icon_toast_warning)
                .setContentTitle("你有" + task.getCoin() + "金币待领取")
                .setContentText("看视频领取金币")
                .setAutoCancel(true)
                .build());
    }
}
