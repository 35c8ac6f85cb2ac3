package com.ttshell.sdk.api;

import android.view.View;

/**
 * Stand-in for a Pangle feed ad: a native ad with its own view (the video of video ads).
 */
public interface TTFeedOb extends TTNativeOb {

    View getObView();

    void setVideoObListener(VideoObListener listener);

    interface VideoObListener {
        void onVideoLoad(TTFeedOb ob);

        void onVideoError(int errorCode, int extraCode);

        void onVideoObStartPlay(TTFeedOb ob);

        void onVideoObPaused(TTFeedOb ob);

        void onVideoObContinuePlay(TTFeedOb ob);

        void onProgressUpdate(long current, long duration);

        void onVideoObComplete(TTFeedOb ob);
    }
}
