package com.ttshell.sdk.api;

import android.view.View;

/**
 * Stand-in for a Pangle splash ad.
 */
public interface TTSplashOb {

    View getSplashView();

    /** The app runs its own countdown; the ad then ends only by a skip or the app. */
    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(ObInteractionListener listener);

    interface ObInteractionListener {
        void onObClicked(View view, int type);

        void onObShow(View view, int type);

        void onObSkip();

        void onObTimeOver();
    }
}
