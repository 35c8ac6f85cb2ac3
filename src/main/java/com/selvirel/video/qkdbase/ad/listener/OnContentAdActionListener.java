package com.selvirel.video.qkdbase.ad.listener;

/**
 * What the small-video content ad tells its page.
 */
public interface OnContentAdActionListener {

    /**
     * Three separate outcomes, each told to the page through its own call.
     */
    void onAdClose();

    void onAdFailed();

    void onAdInvalid();
}
