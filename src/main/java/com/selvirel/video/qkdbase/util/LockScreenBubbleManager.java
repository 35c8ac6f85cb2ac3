/*
 * Singleton that pairs lock-screen bubble views with menu texts and floats the paired ones with
 * endlessly reversing translation animations. bindViews picks the bubbles, start animates them and
 * stop cancels the animations. Both bindViews and start call stop first, so animators never pile
 * up across repeated calls.
 */
package com.selvirel.video.qkdbase.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import com.selvirel.video.qkdbase.widget.LockScreenBubbleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's ad-menu bubbles: one menu on each bubble, floating up and down.
 */
public class LockScreenBubbleManager {

    private static final LockScreenBubbleManager INSTANCE = new LockScreenBubbleManager();

    private final List<LockScreenBubbleView> views = new ArrayList<>();
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private Activity activity;

    public static LockScreenBubbleManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Bubbles beyond the menus stay hidden. */
    public void bindViews(List<LockScreenBubbleView> bubbles, List<String> menus) {
        stop();
        views.clear();
        for (int i = 0; i < bubbles.size(); i++) {
            LockScreenBubbleView view = bubbles.get(i);
            if (view == null) {
                continue;
            }
            // Bubble i gets menu i; with a null or shorter menu list the remaining bubbles are
            // hidden and left out of views, while null entries are skipped without being hidden.
            if (menus != null && i < menus.size()) {
                view.setText(menus.get(i));
                views.add(view);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void start() {
        stop();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            view.setVisibility(View.VISIBLE);
            ObjectAnimator floating = ObjectAnimator.ofFloat(view, "translationY", 0f, -12f);
            // Each bubble takes 200 ms longer per half-cycle than the one before (1200, 1400, 1600
            // ms), so their movements drift out of step.
            floating.setDuration(1200 + i * 200L);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.start();
            animators.add(floating);
        }
    }

    /** Cancels the floating animations; call when the lock screen closes. */
    public void stop() {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }
}
