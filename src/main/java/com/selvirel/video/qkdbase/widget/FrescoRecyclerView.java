/*
 * A RecyclerView that adds only the two standard constructors, one for code and one for inflating
 * from XML with attributes; all of its behaviour is RecyclerView's.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of lists with network pictures.
 */
public class FrescoRecyclerView extends RecyclerView {

    public FrescoRecyclerView(Context context) {
        super(context);
    }

    public FrescoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
