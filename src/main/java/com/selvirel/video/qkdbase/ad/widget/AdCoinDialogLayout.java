package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The ad card inside the coin reward dialog.
 */
public class AdCoinDialogLayout extends AdPersonalLayout {

    /**
     * Only the constructor LayoutInflater uses, so this view is built from XML.
     */
    public AdCoinDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
