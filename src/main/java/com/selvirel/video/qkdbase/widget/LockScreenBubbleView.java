package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One bubble of the lock screen: an ad menu's name.
 */
public class LockScreenBubbleView extends TextView {

    public LockScreenBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
