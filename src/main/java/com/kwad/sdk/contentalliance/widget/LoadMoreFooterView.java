package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.kwad.sdk.R;

/**
 * The last row of a paged list: loading, or the end of the list.
 */
public class LoadMoreFooterView extends TextView {
    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated by the cast: at density 2.0 it is 24.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void updateState(boolean hasMore) {
        setText(hasMore ? R.string.ksad_load_more : R.string.ksad_no_more);
    }

    public void showLoading() {
        setText(R.string.ksad_loading);
    }
}
