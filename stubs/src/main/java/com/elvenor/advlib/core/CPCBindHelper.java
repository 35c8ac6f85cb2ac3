package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * Stand-in for the CPC SDK's ad state hook: the listener hears the ad's task events (6 when the
 * ad's task is done, which for the stand-in is a click on the ad).
 */
public class CPCBindHelper {

    public interface AdStateListener {
        void onAdStateChanged(int eventType, Bundle bundle);
    }

    public static void bindAdStateListener(IMultiAdObject adObject, AdStateListener listener) {
        if (adObject instanceof StandInAdObject) {
            ((StandInAdObject) adObject).stateListener = listener;
        }
    }
}
