/*
 * Slides the goods panel vertically in and out with 300 ms translation animations. show() moves
 * the view from below the screen up to its resting place: it makes the view visible at the start
 * and gives it focus at the end so it can receive key events. hide() moves it back down, then
 * drops focus and the key listener, hides the view and only then forwards the end callback.
 */
package com.kwad.sdk.live.slide.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.kwad.sdk.live.kwai.CubicBezierInterpolator;

import io.reactivex.annotations.NonNull;

public class GoodsPanelAnimator {
    public static void show(final View target) {
        int y = getTranslationDistance(target);
        ObjectAnimator anim =
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, y, 0);

        anim.setInterpolator(new CubicBezierInterpolator(0.4f, 0.04f, 0.26f, 1.0f));

        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setFocusableInTouchMode(true);
                target.requestFocus();
            }
        });
        anim.start();
    }

    /**
     * The caller's listener is called from inside the end handler, after the view is already gone.
     */
    public static void hide(final View target, @NonNull final AnimatorListenerAdapter listener) {
        int y = getTranslationDistance(target);
        ObjectAnimator anim =
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, y);

        anim.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1.0f));

        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setFocusableInTouchMode(false);
                target.clearFocus();
                target.setOnKeyListener(null);

                target.setVisibility(View.GONE);
                listener.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    // 屏高的 5/4，保证面板完全移出屏幕
    static int getTranslationDistance(View target) {
        // Multiplies before dividing, so integer division loses at most one pixel. Example: 1921
        // px gives 9605 / 4 = 2401.
        return target.getContext().getResources().getDisplayMetrics().heightPixels * 5 / 4;
    }
}
