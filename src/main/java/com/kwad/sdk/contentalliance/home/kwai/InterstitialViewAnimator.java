/*
 * Plays the pop-in and pop-out animations for the interstitial view. Each call builds a fresh
 * AnimatorSet that scales and fades the view together, sets its visibility at the right end of the
 * animation, and passes start and end to an optional callback. The latest show and hide sets are
 * kept only so cancelAnimations can stop them.
 */
package com.kwad.sdk.contentalliance.home.kwai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class InterstitialViewAnimator {
  private AnimatorSet showAnimatorSet = null;
  private AnimatorSet hideAnimatorSet = null;

  /**
   * Each show or hide call replaces its field, so only the most recent set of each kind can be
   * cancelled here. Cancelling a running AnimatorSet also delivers onAnimationEnd, so a cancelled
   * hide still sets the view to GONE and the callback's onEnd still fires.
   */
  public void cancelAnimations() {
    if (showAnimatorSet != null) {
      showAnimatorSet.cancel();
    }
    if (hideAnimatorSet != null) {
      hideAnimatorSet.cancel();
    }
  }

  public void showWithAnimation(final View view, final AnimationCallback callback) {
    // A null view returns at once without calling the callback, so a caller waiting on onEnd gets
    // no signal in that case.
    if (view == null) {
      return;
    }

    showAnimatorSet = new AnimatorSet();
    //缩放动画
    final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
        new float[]{0.8f, 1.0f});
    scaleXAnimator.setDuration(700);
    final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
        new float[]{0.8f, 1.0f});
    scaleYAnimator.setDuration(700);
    //渐显动画
    final ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(view, "alpha",
        new float[]{0f, 1f});
    // The fade finishes at 500 ms while scaling runs to 700 ms, so the set ends, and onEnd fires,
    // only after the longer scale.
    alphaOutAnimator.setDuration(500);

    showAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaOutAnimator);
    showAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // Visibility is set when the set starts, so the view first appears at alpha 0 and scale
        // 0.8.
        view.setVisibility(View.VISIBLE);
        if (callback != null) {
          callback.onStart();
        }
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (callback != null) {
          callback.onEnd();
        }
      }
    });

    showAnimatorSet.start();
  }

  public void hideWithAnimation(final View view, final AnimationCallback callback) {
    if (view == null) {
      return;
    }

    hideAnimatorSet = new AnimatorSet();
    //缩放动画
    final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
        new float[]{1.0f, 0.8f});
    scaleXAnimator.setDuration(400);
    final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
        new float[]{1.0f, 0.8f});
    scaleYAnimator.setDuration(400);
    //渐隐动画
    final ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(view, "alpha",
        new float[]{1f, 0f});
    alphaOutAnimator.setDuration(200);
    // The 200 ms delay plus the 200 ms fade end together with the 400 ms scale, so the view
    // shrinks at full opacity first and fades out over the second half.
    alphaOutAnimator.setStartDelay(200);

    hideAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaOutAnimator);
    hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (callback != null) {
          callback.onStart();
        }
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // GONE is set only at the end, so the view stays laid out while it shrinks and fades.
        view.setVisibility(View.GONE);
        if (callback != null) {
          callback.onEnd();
        }
      }
    });

    hideAnimatorSet.start();
  }

  public interface AnimationCallback {
    void onStart();

    void onEnd();
  }
}
