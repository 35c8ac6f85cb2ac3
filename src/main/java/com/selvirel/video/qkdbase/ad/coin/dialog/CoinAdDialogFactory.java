package com.selvirel.video.qkdbase.ad.coin.dialog;

import android.app.Activity;

import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;

/**
 * Builds the coin dialog for a step of the flow.
 */
public class CoinAdDialogFactory {

    /**
     * Every step gets a new dialog; isLast only chooses the amount the title shows.
     */
    public static BaseCoinAdDialog create(Activity activity, boolean needGuide, boolean isLast, CoinDialogManager.DialogOptions options) {
        // One layout serves the front, last and guide dialogs; the manager sets the guide after.
        return new BaseCoinAdDialog(activity, isLast, options);
    }
}
