package com.selvirel.video.qkdbase.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;

/**
 * Local pushes of the app: the fake push that offers a task's coins again.
 */
public class PushHelperWrapper {

    private static final String CHANNEL = "fake_push";
    private static final PushHelperWrapper INSTANCE = new PushHelperWrapper();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PushHelperWrapper getInstance() {
        return INSTANCE;
    }

    /** Posts the task's push after {@code minutes}; a job scheduled earlier is replaced. */
    public void doCreateFakePushJob(HourTask task, int minutes) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> notify(task), minutes * 60 * 1000L);
    }

    private void notify(HourTask task) {
        Context context = ContextUtil.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "金币提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(task.getTaskId(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.icon_toast_warning)
                .setContentTitle("你有" + task.getCoin() + "金币待领取")
                .setContentText("看视频领取金币")
                .setAutoCancel(true)
                .build());
    }
}
