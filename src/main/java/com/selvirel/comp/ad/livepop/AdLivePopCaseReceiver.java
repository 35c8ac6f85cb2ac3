package com.selvirel.comp.ad.livepop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.ad.AdManager2;

/**
 * Hears the "live pop" cases (a live room asking to pop an ad) and shows the ad of the placement
 * the case names on the screen in front.
 */
public class AdLivePopCaseReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.selvirel.ad.LIVE_POP_CASE";
    public static final String EXTRA_PLOT = "plot";

    /**
     * Keeps register from adding a second receiver; nothing here unregisters it.
     */
    private static AdLivePopCaseReceiver registered;

    public static synchronized void register(Context context) {
        if (registered == null) {
            registered = new AdLivePopCaseReceiver();
            // The application context keeps the registration from holding any activity;
            // LocalBroadcastManager only delivers broadcasts sent inside this app process.
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(registered, new IntentFilter(ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The ad shows on whatever activity is in front when the case arrives, not necessarily the
        // sender's.
        Activity activity = ActivityTaskManager.getTopActivity();
        String plot = intent.getStringExtra(EXTRA_PLOT);
        if (activity == null || plot == null) {
            return;
        }
        try {
            // valueOf needs the exact constant name; any other text throws, and the case is
            // ignored.
            AdManager2.getInstance().requestAd(activity, AdPlot.valueOf(plot));
        } catch (IllegalArgumentException ignored) {
            // A placement this version does not know.
        }
    }
}
