/*
 * Animates falling pieces of one FallObject's drawable over the view. Each piece is a float array,
 * and addFallObject fills the list with fresh ones and starts a self-reposting frame Runnable.
 * Each frame, step moves every piece by its speed and wind and respawns those that left the view,
 * then onDraw draws the drawable at each piece's place and scale. cancelFall and detaching remove
 * the Runnable, which stops the loop.
 */
package com.selvirel.video.kunclean.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.selvirel.sdk.clean.model.FallObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Pieces (snow) falling over the view, frame by frame, until cancelFall.
 */
public class FallingView extends View {

    /**
     * About 60 frames a second.
     */
    private static final long FRAME_MS = 16;

    private final Random random = new Random();
    /**
     * Each array is {x, y, speed, scale, wind}, read by index in step and onDraw.
     */
    private final List<float[]> pieces = new ArrayList<>();
    private FallObject fallObject;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            invalidate();
            // The Runnable re-posts itself, so the loop runs until removeCallbacks(frame).
            postDelayed(this, FRAME_MS);
        }
    };

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts count pieces of the object falling from random places above. */
    public void addFallObject(FallObject object, int count) {
        fallObject = object;
        pieces.clear();
        for (int i = 0; i < count; i++) {
            pieces.add(newPiece(true));
        }
        // Removing first keeps a second call from starting a second loop, which would move the
        // pieces twice per frame.
        removeCallbacks(frame);
        post(frame);
    }

    public void cancelFall() {
        removeCallbacks(frame);
        pieces.clear();
        invalidate();
    }

    /** {x, y, speed, size scale, wind}. */
    private float[] newPiece(boolean anywhere) {
        FallObject o = fallObject;
        // A random speed is 0.5 to 1.5 times the base; for speed 10 that is 5 to 15 px per frame.
        float speed = o.randomSpeed ? o.speed * (0.5f + random.nextFloat()) : o.speed;
        // A random size is 0.4 to 1.0 of the object's width and height.
        float scale = o.randomSize ? 0.4f + random.nextFloat() * 0.6f : 1f;
        // Wind is wind/20 px per frame, or a random value within ±wind/20; wind 20 gives up to 1
        // px sideways.
        float wind = o.randomWind ? (random.nextFloat() * 2 - 1) * o.wind / 20f : o.wind / 20f;
        // The first batch is spread from 0 to a full view height above the top; respawns start
        // just one object height above it. The max(…, 1) keeps nextInt's bound positive before the
        // view is measured.
        float y = anywhere ? -random.nextInt(Math.max(getHeight(), 1) + 1) : -o.height;
        return new float[]{random.nextInt(Math.max(getWidth(), 1)), y, speed, scale, wind};
    }

    private void step() {
        for (int i = 0; i < pieces.size(); i++) {
            float[] p = pieces.get(i);
            p[1] += p[2];
            p[0] += p[4];
            // With windChange, each piece reverses its drift on about one frame in 30.
            if (fallObject.windChange && random.nextInt(30) == 0) {
                p[4] = -p[4];
            }
            // A piece respawns once it is below the bottom, or fully off the left side, or past
            // the right edge.
            if (p[1] > getHeight() || p[0] < -fallObject.width || p[0] > getWidth()) {
                pieces.set(i, newPiece(false));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fallObject == null || fallObject.drawable == null) {
            return;
        }
        for (float[] p : pieces) {
            int w = (int) (fallObject.width * p[3]);
            int h = (int) (fallObject.height * p[3]);
            // One drawable is reused for every piece by moving its bounds; a piece at scale 0.5
            // with a 40×40 object draws 20×20.
            fallObject.drawable.setBounds((int) p[0], (int) p[1], (int) p[0] + w, (int) p[1] + h);
            fallObject.drawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the re-posted Runnable would keep the loop running after the view is gone.
        removeCallbacks(frame);
    }
}
