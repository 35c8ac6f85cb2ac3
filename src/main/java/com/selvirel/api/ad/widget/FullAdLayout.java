package com.selvirel.api.ad.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.selvirel.api.ad.view.IAdView;

/**
 * The full-screen feed ad of the clean flow; its close button is the caller's.
 */
public class FullAdLayout extends FrameLayout implements IAdView {

    private View.OnClickListener closeListener;

    public FullAdLayout(Context context) {
        super(context);
    }

    @Override
    public View getCurrentView() {
        return this;
    }

    @Override
    public View getCpcAdContainer() {
        return this;
    }

    /** What the ad's close button does. */
    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
