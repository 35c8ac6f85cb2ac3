/*
 * A plain LinearLayoutManager, so comments stack vertically from the top.
 */
package com.kwad.sdk.live.slide.detail.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LiveMessageLayoutManager extends LinearLayoutManager {
    public LiveMessageLayoutManager(Context context) {
        super(context);
    }
}
