package com.selvirel.video.qkdbase.widget.indicator;

import android.content.Context;

/**
 * The tabs of a CommonNavigator: how many, each title, and the mark under the selected one.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * The returned object must also be a View; CommonNavigator casts it.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
