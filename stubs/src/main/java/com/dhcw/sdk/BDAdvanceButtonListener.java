package com.dhcw.sdk;

/**
 * Stand-in for the BXM SDK's button ad events.
 */
public interface BDAdvanceButtonListener {

    void onAdShow();

    void onAdClicked();

    void onActivityClosed();

    void onAdFailed();
}
