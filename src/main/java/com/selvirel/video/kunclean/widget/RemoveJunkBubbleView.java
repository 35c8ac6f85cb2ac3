/*
 * Draws 12 rising bubbles while junk is removed. A 1.5 s linear animator repeats from 0 to 1,
 * started on attach, and each update stores the phase and redraws. finishRemove reports to the
 * listener, and stopAnimation stops the drawing after a delay.
 */
package com.selvirel.video.kunclean.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The bubbles rising while junk is removed. finishRemove ends the removal (the listener hears
 * 100 and then onRemoveFinished); stopAnimation ends the bubbles after a while.
 */
public class RemoveJunkBubbleView extends View {

    public interface RemoveJunkListener {
        void onRemoveProgress(int percent);

        void onRemoveFinished();
    }

    private static final int BUBBLES = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Repeats without end until detach or stopAnimation cancels it.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private RemoveJunkListener listener;
    private float phase;
    /**
     * Once set, onDraw draws nothing, even if another frame comes.
     */
    private boolean stopped;

    public RemoveJunkBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(90, 255, 255, 255));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setRemoveProgressListener(RemoveJunkListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < BUBBLES; i++) {
            // Each bubble is offset by i/12 of a cycle, so the bubbles are spread over the height
            // and not in one row.
            float t = (phase + i / (float) BUBBLES) % 1f;
            // 37 leaves 1 when divided by 12, so the column is i itself; for i = 3, 111 % 12 = 3,
            // and x is the width times 3.5/12.
            float x = w * ((i * 37 % BUBBLES) + 0.5f) / BUBBLES;
            // t runs from 0 to 1, so a bubble rises from the bottom to the top. The radius cycles
            // 6, 10, 14 and 18 px.
            canvas.drawCircle(x, h * (1 - t), 6 + (i % 4) * 4, paint);
        }
    }

    /** The removal is done. */
    public void finishRemove() {
        // Without a listener, finishing does nothing.
        if (listener != null) {
            // Progress 100 always comes before the finished call.
            listener.onRemoveProgress(100);
            listener.onRemoveFinished();
        }
    }

    /** Stops the bubbles ms from now. */
    public void stopAnimation(int ms) {
        // The delay runs on the view's own queue; after it, the animator is cancelled and the last
        // frame is cleared.
        postDelayed(() -> {
            stopped = true;
            animator.cancel();
            invalidate();
        }, ms);
    }
}
