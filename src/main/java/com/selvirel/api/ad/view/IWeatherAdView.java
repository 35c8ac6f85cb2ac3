package com.selvirel.api.ad.view;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.config.model.AdItemModel2;

/**
 * An ad view of the weather pages: it knows its placement and the ad item it shows, and reloads
 * its ad while on screen.
 */
public interface IWeatherAdView extends IAdView {

    /**
     * The placement this view reloads its ad for.
     */
    void setAdPlot(AdPlot plot);

    void setAdInfo(AdItemModel2 item);

    void registerObserver();

    void onAdFailed();
}
