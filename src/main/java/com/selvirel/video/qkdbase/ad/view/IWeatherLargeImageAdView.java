package com.selvirel.video.qkdbase.ad.view;

import android.view.View;

import com.selvirel.api.ad.view.IAdView;

/**
 * The large-image ad of the weather news feed, which can play the ad's video.
 */
public interface IWeatherLargeImageAdView extends IAdView {

    /**
     * Clicks on the ad go to this listener.
     */
    void setOnAdClickListener(View.OnClickListener listener);

    void setPlayerVisibility(boolean visible);
}
