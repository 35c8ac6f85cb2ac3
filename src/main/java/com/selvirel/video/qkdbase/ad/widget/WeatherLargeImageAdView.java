package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The large-image ad item of the weather news feed; a video ad plays in place of the cover.
 */
public class WeatherLargeImageAdView extends AdPersonalLayout implements IWeatherLargeImageAdView {

    public WeatherLargeImageAdView(Context context) {
        this(context, null);
    }

    public WeatherLargeImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnAdClickListener(OnClickListener listener) {
        // The whole item is the click target, not just the cover image.
        setOnClickListener(listener);
    }

    @Override
    public void setPlayerVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden player takes no room and the cover lays out
        // alone.
        mediaContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
