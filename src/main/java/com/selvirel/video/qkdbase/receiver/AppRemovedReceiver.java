/*
 * Registers itself at runtime for package-removed broadcasts and turns each real uninstall into a
 * LocalEvent.
 */
package com.selvirel.video.qkdbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selvirel.sdk.event.LocalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app (LocalEvent TYPE_APP_REMOVED) when an app has been uninstalled.
 */
public class AppRemovedReceiver extends BroadcastReceiver {

    /** Listens from app start on. */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none.
        filter.addDataScheme("package");
        context.registerReceiver(new AppRemovedReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An app update sends a removal with EXTRA_REPLACING true, so updates post nothing.
        if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            EventBus.getDefault().post(new LocalEvent(LocalEvent.TYPE_APP_REMOVED));
        }
    }
}
