/*
 * A FrameLayout that draws a light line sweeping from top to bottom over its children. A repeating
 * 1.5 s animator, started on attach, sets progress from 0 to 1, and dispatchDraw draws the
 * children first and the line after them. cancel or detaching stops the animator, and the line is
 * drawn only while it runs.
 */
package com.selvirel.video.kunclean.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The scanning panel: a light line sweeps down over its content again and again until cancel.
 */
public class ScanAnimaView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public ScanAnimaView(Context context) {
        this(context, null);
    }

    public ScanAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        paint.setStrokeWidth(6f);
        // No interpolator is set, so the default one eases the sweep at the top and bottom.
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    /** Stops the sweep. */
    public void cancel() {
        // After this the animator is not running, so dispatchDraw stops drawing the line; progress
        // goes back to the top.
        animator.cancel();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the line lies over the content.
        if (animator.isRunning()) {
            // For a view 800 px high, progress 0.5 puts the line at y = 400.
            float y = getHeight() * progress;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
