package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * Stand-in for the CPC SDK's ad request: the slot, the ad type, extras and the listeners.
 */
public class AdRequestParam {

    String slotId;
    int adType;
    Bundle extras;
    ADLoadListener loadListener;
    ADRewardVideoListener rewardListener;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String reason);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onReward(Bundle bundle);

        void onSkippedVideo(Bundle bundle);
    }

    public static class Builder {

        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String slotId) {
            param.slotId = slotId;
            return this;
        }

        /** 3 feed, 4 reward video, 6 splash. */
        public Builder adType(int adType) {
            param.adType = adType;
            return this;
        }

        public Builder extraBundle(Bundle extras) {
            param.extras = extras;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.loadListener = listener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener listener) {
            param.rewardListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }
}
