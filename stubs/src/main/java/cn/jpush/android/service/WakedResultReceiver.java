package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush (JCore) SDK's wake receiver: when another app wakes this one, the SDK
 * sends the broadcast {@link #ACTION_WAKED} with the wake type, and the receiver hears
 * {@link #onWake(Context, int)}.
 */
public class WakedResultReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKED = "cn.jpush.android.intent.WakedReceiver";
    public static final String EXTRA_WAKE_TYPE = "wake_type";

    @Override
    public final void onReceive(Context context, Intent intent) {
        onWake(context, intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
    }

    public void onWake(Context context, int wakeType) {
    }
}
