package com.selvirel.video.qkdbase.ad.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The weather home page's pushed ad card, which slides in at the top of the screen in front when
 * its ad arrives.
 */
public class WeatherPushAdView extends AdPersonalLayout {

    public WeatherPushAdView(Context context) {
        super(context);
        // Hidden until showAdWithAnima; the card is in no layout when built.
        setVisibility(GONE);
    }

    @Override
    public void showAdWithAnima(boolean animate) {
        // A card built from a non-activity context goes onto whichever screen is resumed now.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : ActivityTaskManager.getResumedActivity();
        // Attached on first show only, since adding a view that already has a parent throws. With
        // no screen the card stays unattached and the show still runs.
        if (getParent() == null && activity != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        super.showAdWithAnima(animate);
    }
}
