package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list view of the pages that show app icons and images in their rows.
 */
public class FrescoRecyclerView extends RecyclerView {

    public FrescoRecyclerView(Context context) {
        super(context);
    }

    public FrescoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
