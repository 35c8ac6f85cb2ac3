package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The full-screen ad page of the small-video detail pager; CPC ads draw into its container.
 */
public class AdSmallVideoDetailHolder extends AdBaseViewHolder {

    public AdSmallVideoDetailHolder(Context context) {
        super(context);
    }

    /**
     * The same container getCpcAdContainer returns.
     */
    public ViewGroup getAdContainer() {
        return card.getCpcAdContainer();
    }

    /** A CPC ad drew itself: its container replaces the card. */
    public void onCpcAdShown() {
        card.setAdFrom(1);
    }

    public void setAdName(String name) {
        card.setName(name);
    }

    public void setLogo(int logoRes) {
        card.getLogoView().setImageResource(logoRes);
        // Made visible here, since showAdLogo(false) leaves the logo view GONE.
        card.getLogoView().setVisibility(android.view.View.VISIBLE);
    }

    /** Back to the card a Pangle ad fills (after a CPC ad drew itself here). */
    public void resetViews() {
        // Call this before a Pangle ad fills a page that showed a CPC ad.
        card.setAdFrom(2);
    }
}
