/*
 * The comment list view, whose height can be set from code.
 */
package com.kwad.sdk.live.slide.detail.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The room's comment list.
 */
public class LiveMessageRecyclerView extends RecyclerView {
    public LiveMessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fits the list to the given height. */
    public void setMathHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view without a parent has no layout params yet, so nothing happens then; an unchanged
        // height skips a needless relayout.
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
