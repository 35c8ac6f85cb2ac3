package com.selvirel.comp.ad.manager;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;

/**
 * The reward stripe of the feed: when its placement is usable, the stripe of a channel shows the
 * reward row (watch a video for coins).
 */
public class FeedStripeRewardManager {

    private static final FeedStripeRewardManager INSTANCE = new FeedStripeRewardManager();

    /**
     * 0 means no stripe; every attach call sets it anew.
     */
    private int adType;

    public static FeedStripeRewardManager getInstance() {
        return INSTANCE;
    }

    public void attachStripeAd(int channelId, FeedStripeAdView view) {
        AdListModel2 model = AdManager2.getInstance().getAdList(AdPlot.REWARD_FEED_STRIPE);
        // A null view or an unusable placement resets the type to 0, so getAdType reports no
        // stripe.
        if (view == null || model == null || !model.isAdUseable()) {
            adType = 0;
            return;
        }
        // channelId is not used, so every channel gets the same reward row.
        adType = FeedStripeAdView.AD_FROM_STRIPE_REWARD;
        view.init();
        view.setAdFrom(adType);
        view.setRewardText(0, "看视频领金币", "领取");
        view.showAdView(false);
    }

    /** The kind of stripe attached last: the reward row, or 0 for none. */
    public int getAdType() {
        return adType;
    }
}
