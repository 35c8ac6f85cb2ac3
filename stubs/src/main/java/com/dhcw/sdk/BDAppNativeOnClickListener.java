package com.dhcw.sdk;

/**
 * Stand-in for the BXM SDK's task callback: type 1 asks the app to load a reward video, type 2
 * to show it.
 */
public interface BDAppNativeOnClickListener {

    void onClick(int type, String adCode);

    void onActivityClosed();
}
