/*
 * Calls a listener on each pre-draw pass while the view is shown, until release.
 */
package com.kwad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A row that tells when it is first drawn on screen (for exposure counts).
 */
public class RCPVFrameLayout extends FrameLayout {
    public interface OnVisibleListener {
        void onVisible();
    }

    private OnVisibleListener listener;
    private final ViewTreeObserver.OnPreDrawListener preDraw = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs before every frame, so onVisible can fire many times; a caller that counts one
            // exposure must keep track itself.
            if (listener != null && isShown()) {
                listener.onVisible();
            }
            // Returning true lets the frame draw.
            return true;
        }
    };

    public RCPVFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleListener(OnVisibleListener listener) {
        this.listener = listener;
        // Removing first keeps the listener registered only once when the setter is called again.
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    public void release() {
        listener = null;
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
    }
}
