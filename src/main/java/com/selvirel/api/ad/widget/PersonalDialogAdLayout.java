/*
 * Adds only constructors to its parent layout, so it can be named in the personal ad dialog's
 * layout and created from code.
 */
package com.selvirel.api.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The ad card of the personal ad dialog.
 */
public class PersonalDialogAdLayout extends AdPersonalLayout {

    public PersonalDialogAdLayout(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the layout is inflated from XML.
     */
    public PersonalDialogAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
