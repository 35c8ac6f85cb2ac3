/*
 * Passes every scroll offset change to one listener, with a dragging flag that onTouchEvent keeps
 * from the last touch action. A listener can use the flag to tell finger-driven scrolling apart
 * from movement that goes on after release, such as a fling.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each scroll offset, and whether a finger is dragging it.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScroll(int x, int y, boolean isDragging);
    }

    private ScrollViewListener listener;
    private boolean dragging;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Up and cancel clear the flag, so scrolling that continues after the finger lifts reports
        // false.
        dragging = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, dragging);
        }
    }
}
