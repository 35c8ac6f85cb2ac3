package com.elvenor.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for a loaded CPC ad: shown in a container, as a splash, or as a reward video.
 */
public interface IMultiAdObject {

    void bindView(ViewGroup container, ADEventListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void showRewardVideo(Activity activity);

    ICliBundle convert2ICliBundle();

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String errorMsg);
    }

    interface SplashEventListener {
        void onObClicked();

        void onObShow();

        void onObSkip();

        void onObTimeOver();
    }
}
