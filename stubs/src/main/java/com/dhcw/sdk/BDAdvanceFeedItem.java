package com.dhcw.sdk;

import android.app.Activity;

/**
 * Stand-in for a BXM SDK feed item, the kind of ad a native render ad loads.
 */
public abstract class BDAdvanceFeedItem extends BDAdvanceBaseAppNative {

    boolean destroyed;

    BDAdvanceFeedItem(Activity activity, String slotId) {
        super(activity, slotId);
    }

    /** Stops the item: its views take no more clicks. */
    public void destroy() {
        destroyed = true;
    }
}
