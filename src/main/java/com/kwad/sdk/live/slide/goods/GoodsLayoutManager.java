package com.kwad.sdk.live.slide.goods;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The goods list: one item a row. */
public class GoodsLayoutManager extends LinearLayoutManager {
    public GoodsLayoutManager(Context context) {
        // Vertical, by the default LinearLayoutManager constructor.
        super(context);
    }
}
