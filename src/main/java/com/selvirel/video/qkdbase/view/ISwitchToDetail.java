package com.selvirel.video.qkdbase.view;

import android.os.Bundle;

import com.selvirel.video.qkdbase.activity.MainActivity;

/**
 * A screen whose pages swap inside it and that lets the page in front take the back key.
 */
public interface ISwitchToDetail {

    void switchToDetail(Bundle bundle, int otherRes, boolean event);

    /** The page's back handler; null gives the back key to the screen again. */
    void setBackPressedCallback(MainActivity.BackPressedCallback callback);

    void onSwitchSource(String source);
}
