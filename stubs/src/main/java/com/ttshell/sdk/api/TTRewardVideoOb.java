/*
 * Declares reward video showing and its listener callbacks.
 */
package com.ttshell.sdk.api;

import android.app.Activity;

/**
 * Stand-in for a Pangle reward video.
 */
public interface TTRewardVideoOb {

    void setRewardObInteractionListener(RewardObInteractionListener listener);

    void showRewardVideoOb(Activity activity);

    interface RewardObInteractionListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }
}
