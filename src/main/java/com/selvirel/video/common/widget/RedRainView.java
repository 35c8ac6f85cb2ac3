/*
 * A frame that inflates its own layout into itself and has two setters: one loads a cover image
 * from a URL into the drawee view, the other sets the tip text.
 */
package com.selvirel.video.common.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.common.R;

/**
 * The red-packet rain's floating entry: its cover and a tip (the time left, or "红包雨").
 */
public class RedRainView extends FrameLayout {

    private final SimpleDraweeView cover;
    private final TextView tips;

    public RedRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this with true makes the inflated views its children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_red_rain, this, true);
        cover = findViewById(R.id.red_rain_cover);
        tips = findViewById(R.id.red_rain_tips);
    }

    public void setCover(String url) {
        // A null or empty URL leaves the cover that is already shown.
        if (!TextUtils.isEmpty(url)) {
            cover.setImageURI(Uri.parse(url));
        }
    }

    public void setTips(String text) {
        tips.setText(text);
    }
}
