package com.selvirel.video.qkdbase.widget.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A rounded line at the bottom, under the selected tab: as wide as the title (mode 0), or
 * lineWidth wide in the title's middle (mode 2). It slides to a new tab, each edge eased by its
 * interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private static final int MODE_MATCH_EDGE = 0;
    /**
     * Any mode other than MODE_EXACTLY spans the whole title, as in mode 0.
     */
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private ValueAnimator slide;

    public LinePagerIndicator(Context context) {
        super(context);
        // A default of 3dp in pixels, e.g. 9px at density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** How the line's left edge moves to a new tab. */
    public void setStartInterpolator(Interpolator interpolator) {
        this.startInterpolator = interpolator;
    }

    /** How the line's right edge moves to a new tab. */
    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator;
    }

    /** The line's colour (the first one given). */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onTitleSelected(int left, int right) {
        float from = left;
        float to = right;
        if (mode == MODE_EXACTLY) {
            // E.g. a title spanning 100..200 with lineWidth 40 gives middle 150 and a line from
            // 130 to 170.
            float middle = (left + right) / 2f;
            from = middle - lineWidth / 2;
            to = middle + lineWidth / 2;
        }
        if (slide != null) {
            // Cancelling leaves the line where it stopped, and the next slide starts from there.
            slide.cancel();
        }
        // The first selection, while the line is still empty, or a missing interpolator makes the
        // line jump without a slide.
        if (line.right <= line.left || startInterpolator == null || endInterpolator == null) {
            line.set(from, 0, to, 0);
            invalidate();
            return;
        }
        float oldLeft = line.left;
        float oldRight = line.right;
        float newLeft = from;
        float newRight = to;
        // 200 ms. Separate interpolators let the two edges move at different speeds, so the line
        // stretches and shrinks on its way.
        slide = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        slide.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            // E.g. sliding from 0..100 to 200..300 with linear interpolators gives 100..200 at
            // fraction 0.5.
            line.left = oldLeft + (newLeft - oldLeft) * startInterpolator.getInterpolation(f);
            line.right = oldRight + (newRight - oldRight) * endInterpolator.getInterpolation(f);
            invalidate();
        });
        slide.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical extent is set at draw time, replacing the zeros set above, so the line sits
        // at the bottom, lineHeight tall.
        line.bottom = getHeight();
        line.top = getHeight() - lineHeight;
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
