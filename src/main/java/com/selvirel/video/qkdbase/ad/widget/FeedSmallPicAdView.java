package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;

import com.selvirel.video.qkdbase.util.AdBaseViewHolder;

/**
 * The small-picture ad of the video detail page.
 */
public class FeedSmallPicAdView extends AdBaseViewHolder {

    public FeedSmallPicAdView(Context context) {
        super(context);
    }

    /**
     * pangolin picks which source's logo the card shows.
     */
    public void showAdLogo(boolean pangolin) {
        card.showAdLogo(pangolin);
    }
}
