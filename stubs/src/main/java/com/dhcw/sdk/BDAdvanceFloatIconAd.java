package com.dhcw.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the BXM SDK's floating icon ad.
 */
public class BDAdvanceFloatIconAd extends BDAdvanceIconAd {

    private BDAdvanceFloatIconListener listener;

    public BDAdvanceFloatIconAd(Activity activity, ViewGroup container, String slotId) {
        super(activity, container, slotId);
    }

    public void setBdAdvanceFloatIconListener(BDAdvanceFloatIconListener listener) {
        this.listener = listener;
    }

    @Override
    void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    void onFailed() {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /** Takes the icon off the screen. */
    public void destroyAd() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
