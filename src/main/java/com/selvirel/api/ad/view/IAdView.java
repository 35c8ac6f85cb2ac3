package com.selvirel.api.ad.view;

import android.view.View;

/**
 * A view the ad component binds an ad into.
 */
public interface IAdView {

    /** The view that shows the ad. */
    View getCurrentView();

    /** The container the ad is put in. */
    View getCpcAdContainer();

    void setVisibility(int visibility);
}
