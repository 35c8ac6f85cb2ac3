package com.kwad.sdk.live.slide;

/**
 * How the live slide page was opened.
 */
public class LiveSlidHomeParam {
    /** Opened from the live square, not from a feed. */
    public boolean mIsFromLiveSquare;
}
