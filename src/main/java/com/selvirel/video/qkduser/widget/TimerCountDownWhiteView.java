package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The offer's countdown in white, for the red-packet page's red header.
 */
public class TimerCountDownWhiteView extends TimerCountDownView {

    public TimerCountDownWhiteView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public TimerCountDownWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set after the super constructor, so white overrides any text color given in the
        // layout.
        setTextColor(Color.WHITE);
    }
}
