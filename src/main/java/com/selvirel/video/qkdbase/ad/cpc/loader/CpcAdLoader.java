/*
 * Every path first checks adSupported, then goes through request, which rejects an empty slot id
 * and hands the SDK's loaded object to the listener wrapped in a CpcResponse with the slot id.
 * loadAdWithType may answer from CpcAdPoolManager2. Whenever the pool is allowed, it starts one
 * more request whose result only refills the pool. loadAdWithBundle skips the pool and passes
 * extras through. loadRewardAd takes a separate path with its own listener and a video listener.
 */
package com.selvirel.video.qkdbase.ad.cpc.loader;

import android.os.Bundle;
import android.text.TextUtils;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.IMultiAdObject;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.util.ContextUtil;

/**
 * Loads CPC ads (platform 1) from the CPC SDK. With the pool allowed, a pooled ad of the
 * placement answers first and the next one is fetched into the pool.
 */
public class CpcAdLoader {

    /**
     * Ad type values the SDK request is built with; loadAd uses the feed type.
     */
    private static final int TYPE_FEED = 3;
    private static final int TYPE_REWARD = 4;

    public interface OnCpcAdListener {
        void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response);

        void onAdLoadFailed(String reason);
    }

    public interface OnCpcRewardAdListener {
        void onRewardAdLoaded(IMultiAdObject multiAdObject);

        void onRewardAdLoadFailed(String reason);
    }

    public void loadAd(boolean usePool, boolean adSupported, int from, String slotId, AdPlot plot, OnCpcAdListener listener) {
        loadAdWithType(usePool, adSupported, from, slotId, plot, TYPE_FEED, listener);
    }

    public void loadAdWithType(boolean usePool, boolean adSupported, int from, String slotId, AdPlot plot, int adType, OnCpcAdListener listener) {
        if (!adSupported) {
            listener.onAdLoadFailed("ad is not supported");
            return;
        }
        // Only a pooled CpcResponse is used; an empty pool or an object of another type falls
        // through to a fresh request.
        Object pooled = usePool ? CpcAdPoolManager2.getInstance().getAd(plot) : null;
        if (pooled instanceof CpcResponse) {
            listener.onAdLoaded(1, plot, (CpcResponse) pooled);
        } else {
            // With the pool off, this is the only request.
            request(slotId, plot, adType, null, listener);
        }
        // The refill runs whether the answer came from the pool or not. With usePool, each call
        // makes one SDK request into the pool, plus one for the caller when the pool gave nothing.
        if (usePool) {
            // The next ad of the placement is fetched ahead into the pool.
            request(slotId, plot, adType, null, new OnCpcAdListener() {
                @Override
                public void onAdLoaded(int platform, AdPlot adPlot, CpcResponse response) {
                    // A failed refill is dropped silently, so the next call may find the pool
                    // empty.
                    CpcAdPoolManager2.getInstance().put(adPlot, response);
                }

                @Override
                public void onAdLoadFailed(String reason) {
                }
            });
        }
    }

    public void loadAdWithBundle(boolean adSupported, int from, String slotId, AdPlot plot, int adType, Bundle extras, OnCpcAdListener listener) {
        if (!adSupported) {
            listener.onAdLoadFailed("ad is not supported");
            return;
        }
        request(slotId, plot, adType, extras, listener);
    }

    private void request(String slotId, AdPlot plot, int adType, Bundle extras, OnCpcAdListener listener) {
        // An empty slot fails at once through the listener, without calling the SDK.
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdLoadFailed("slot id is empty");
            return;
        }
        AdRequest.load(ContextUtil.getContext(), new AdRequestParam.Builder().adslotID(slotId).adType(adType)
                .extraBundle(extras).adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        // The platform is always reported as 1 here.
                        listener.onAdLoaded(1, plot, new CpcResponse(slotId, adObject));
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        listener.onAdLoadFailed(reason);
                    }
                }).build());
    }

    /** A reward video of the slot; the placement's orientation goes with the request. */
    public void loadRewardAd(String slotId, AdListModel2 adListModel, AdRequestParam.ADRewardVideoListener videoListener, OnCpcRewardAdListener listener) {
        if (TextUtils.isEmpty(slotId)) {
            listener.onRewardAdLoadFailed("slot id is empty");
            return;
        }
        Bundle extras = new Bundle();
        // Without a model the orientation sent is 0.
        extras.putInt("orientation", adListModel != null ? adListModel.getAdOrientation() : 0);
        AdRequest.load(ContextUtil.getContext(), new AdRequestParam.Builder().adslotID(slotId).adType(TYPE_REWARD)
                .extraBundle(extras).adRewardVideoListener(videoListener).adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        listener.onRewardAdLoaded(adObject);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        listener.onRewardAdLoadFailed(reason);
                    }
                }).build());
    }
}
