package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JPush (JCore) SDK's daemon service, which other apps start to wake this one.
 * Each start is a wake: the SDK tells the app's wake receivers with the wake type it was started
 * with (extra {@link WakedResultReceiver#EXTRA_WAKE_TYPE}; 1 when none is given).
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? 1 : intent.getIntExtra(WakedResultReceiver.EXTRA_WAKE_TYPE, 1);
        sendBroadcast(new Intent(WakedResultReceiver.ACTION_WAKED).setPackage(getPackageName())
                .putExtra(WakedResultReceiver.EXTRA_WAKE_TYPE, type));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
