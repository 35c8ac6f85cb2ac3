package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The weather home page's pushed ad card, which slides in when its ad arrives.
 */
public class WeatherPushAdView extends AdPersonalLayout {

    public WeatherPushAdView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
