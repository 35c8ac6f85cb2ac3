package com.dhcw.sdk;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the BXM SDK's native render ad events.
 */
public interface BDAdvanceNativeRenderListener {

    void onLoadAd(List<BDAdvanceNativeRenderItem> items);

    void onAdFailed();

    interface AdInteractionListener {
        void onAdClicked(View view);

        void onAdShow();

        void onClick(int type, String adCode);

        void onActivityClosed();
    }
}
