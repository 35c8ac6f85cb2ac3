package com.selvirel.api.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selvirel.api.ad.view.IAdView;

/**
 * The ad shown in a dialog of the clean flow (the personal ad dialog, the give-up dialog).
 */
public class PersonalDialogAdLayout extends FrameLayout implements IAdView {

    public PersonalDialogAdLayout(Context context) {
        super(context);
    }

    public PersonalDialogAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getCurrentView() {
        return this;
    }

    @Override
    public View getCpcAdContainer() {
        return this;
    }
}
