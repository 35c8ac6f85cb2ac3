package com.selvirel.video.kunclean.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scanning panel of the short-video clean.
 */
public class ScanVideoAnimaView extends ScanAnimaView {

    /**
     * The same sweep as ScanAnimaView, inflated from XML only.
     */
    public ScanVideoAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
