/* Stand-in for the SDK's repackaged Lottie view (com.ksad.lottie): its short names over the real Lottie view. */
package com.ksad.lottie;

import android.content.Context;
import android.util.AttributeSet;

public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays. */
    public void b() {
        playAnimation();
    }

    /** Whether it plays. */
    public boolean c() {
        return isAnimating();
    }

    /** Cancels. */
    public void d() {
        cancelAnimation();
    }

    /** Pauses. */
    public void e() {
        pauseAnimation();
    }
}
