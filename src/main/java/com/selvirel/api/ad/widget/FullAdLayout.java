/*
 * Fills its parent with an ad card and puts a "关闭" close label at the top end corner. The caller
 * decides what closing does through setCloseListener.
 */
package com.selvirel.api.ad.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * A full-screen ad card with a close button at its top right.
 */
public class FullAdLayout extends AdPersonalLayout {

    private final TextView closeView;

    public FullAdLayout(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeView = new TextView(getContext());
        // The fixed id lets code elsewhere find the close view by R.id.ad_close.
        closeView.setId(R.id.ad_close);
        closeView.setText("关闭");
        // Padding is in raw pixels and enlarges the area that takes the tap.
        closeView.setPadding(24, 24, 24, 24);
        // END rather than RIGHT puts the label on the left in right-to-left layouts.
        addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
