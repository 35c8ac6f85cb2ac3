package com.dhcw.sdk;

/**
 * Stand-in for the BXM SDK's floating icon ad events.
 */
public interface BDAdvanceFloatIconListener {

    void onAdShow();

    void onAdClicked();

    void onAdFailed();

    void onActivityClosed();
}
