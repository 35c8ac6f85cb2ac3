package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list layout that survives the list's data changing under it during a layout (the
 * known "inconsistency detected" crash): that layout pass is dropped and the next one is right.
 */
public class CrashCatchLinearManager extends LinearLayoutManager {

    public CrashCatchLinearManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
