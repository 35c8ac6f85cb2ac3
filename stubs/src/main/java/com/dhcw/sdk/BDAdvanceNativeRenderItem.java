package com.dhcw.sdk;

import android.view.View;

import java.util.List;

/**
 * Stand-in for a BXM SDK native ad the app renders itself: its texts, and the views whose clicks
 * open its task.
 */
public interface BDAdvanceNativeRenderItem {

    String getTitle();

    String getDescription();

    void registerViewForInteraction(View container, List<View> clickViews, BDAdvanceNativeRenderListener.AdInteractionListener listener);
}
