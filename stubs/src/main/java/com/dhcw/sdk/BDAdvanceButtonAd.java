package com.dhcw.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the BXM SDK's button ad.
 */
public class BDAdvanceButtonAd extends BDAdvanceIconAd {

    private BDAdvanceButtonListener listener;

    public BDAdvanceButtonAd(Activity activity, ViewGroup container, String slotId) {
        super(activity, container, slotId);
    }

    public void setBdAdvanceButtonListener(BDAdvanceButtonListener listener) {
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
}
