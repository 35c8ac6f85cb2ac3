/*
 * Builds a Pangle slot for one reward video and requests it. The listener gets the video on
 * success, and null on an SDK error or when the native loader or slot id is missing. Nothing is
 * pooled, so each call is a fresh request.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import android.text.TextUtils;

import com.selvirel.api.ad.constants.AdPlot;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.TTRewardVideoOb;
import com.ttshell.sdk.api.model.TTObSlot;

/**
 * Loads Pangle reward videos; the listener hears the video, or null when none came.
 */
public class RewardAdLoader {

    private static final RewardAdLoader INSTANCE = new RewardAdLoader();

    public interface OnRewardAdLoadListener {
        void onLoaded(TTRewardVideoOb ad);
    }

    public static RewardAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadRewardAd(String slotId, TTObNative obNative, AdPlot plot, boolean vertical, OnRewardAdLoadListener listener) {
        if (obNative == null || TextUtils.isEmpty(slotId)) {
            listener.onLoaded(null);
            return;
        }
        // The accepted size is portrait 1080x1920 whatever the orientation; vertical passes 1 to
        // setOrientation and horizontal passes 2.
        TTObSlot slot = new TTObSlot.Builder().setCodeId(slotId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setOrientation(vertical ? 1 : 2).build();
        obNative.loadRewardVideoOb(slot, new TTObNative.RewardVideoObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onLoaded(null);
            }

            @Override
            public void onRewardVideoObLoad(TTRewardVideoOb ad) {
                listener.onLoaded(ad);
            }

            // The listener hears only the load callback, not the moment the video file finishes
            // caching.
            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
