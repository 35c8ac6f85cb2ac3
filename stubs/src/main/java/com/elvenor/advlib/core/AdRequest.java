package com.elvenor.advlib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CPC SDK's request call: answers on the main thread with an ad for the slot
 * asked for, or a failure when no slot is given.
 */
public class AdRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(Context context, AdRequestParam param) {
        MAIN.post(() -> {
            if (param.loadListener == null) {
                return;
            }
            if (param.slotId == null || param.slotId.isEmpty()) {
                param.loadListener.onAdFailed("slot id is empty");
            } else {
                param.loadListener.onADLoaded(new StandInAdObject(context.getApplicationContext(), param));
            }
        });
    }
}
