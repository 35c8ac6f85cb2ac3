package com.ttshell.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A stand-in splash ad: a full view with the ad's title. It reports its show once on screen, a
 * tap as a click, and, unless the app runs the countdown, the end after five seconds.
 */
class StandInSplashOb implements TTSplashOb {

    private static final long SDK_COUNTDOWN_MS = 5000;

    private final TextView view;
    private ObInteractionListener listener;
    private boolean sdkCountdown = true;

    StandInSplashOb(Context context, String slotId) {
        view = new TextView(context);
        view.setText("广告 " + slotId);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onObClicked(v, 3);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // After the app has set its listener and countdown on the loaded ad.
                v.post(() -> {
                    if (listener != null) {
                        listener.onObShow(v, 3);
                    }
                    if (sdkCountdown) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (listener != null && v.isAttachedToWindow()) {
                                listener.onObTimeOver();
                            }
                        }, SDK_COUNTDOWN_MS);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    @Override
    public void setSplashInteractionListener(ObInteractionListener listener) {
        this.listener = listener;
    }
}
