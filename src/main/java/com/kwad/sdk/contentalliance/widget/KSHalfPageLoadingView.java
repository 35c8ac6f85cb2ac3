package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading states shown inside a half-height panel.
 */
public class KSHalfPageLoadingView extends KSPageLoadingView {
    /**
     * Same states and behaviour as KSPageLoadingView; only the type differs.
     */
    public KSHalfPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
