package com.kwad.sdk.widget;

/**
 * A rounded row that tells when it is shown.
 */
public class RadiusPvFrameLayout {
    /**
     * Implemented by whoever needs to know when the row becomes visible; the call carries no
     * argument.
     */
    public interface OnVisibleListener {
        void onVisible();
    }
}
