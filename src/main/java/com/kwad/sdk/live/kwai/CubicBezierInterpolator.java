package com.kwad.sdk.live.kwai;

import android.view.animation.Interpolator;

/**
 * A cubic-bezier easing from (0,0) to (1,1) through the two control points.
 */
public class CubicBezierInterpolator implements Interpolator {
    private final float x1, y1, x2, y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        // This is the curve with end points 0 and 1. For t=0.5, p1=0.25 and p2=0.75: 0.09375 +
        // 0.28125 + 0.125 = 0.5.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float x) {
        // find t for x by bisection, then give y(t)
        float lo = 0, hi = 1, t = x;
        // Twenty halvings narrow t to within 2^-20. Bisection needs x(t) to rise with t, which
        // holds for x1 and x2 in [0,1].
        for (int i = 0; i < 20; i++) {
            t = (lo + hi) / 2;
            if (bezier(t, x1, x2) < x) {
                lo = t;
            } else {
                hi = t;
            }
        }
        // t is the last midpoint tried, so an input x outside [0,1] ends near t=0 or t=1.
        return bezier(t, y1, y2);
    }
}
