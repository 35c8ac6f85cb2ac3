/*
 * Shows an "@author" watermark with a logo to the left of the text, filled in from the bound ad
 * template on each bind.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.live.mode.LiveInfoHelper;
import com.kwad.sdk.utils.ViewUtils;

/**
 * 水印.
 */
public class WaterMarkPresenter extends DetailBasePresenter {

    private TextView waterMarkView;

    private void setLogoBounds(@Nullable Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without these 27 by
            // 12 dp bounds the logo would have zero size.
            drawable.setBounds(0, 0, ViewUtils.dip2px(getContext(), 27.0f),
                    ViewUtils.dip2px(getContext(), 12.0f));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBind() {
        super.onBind();

        String authorName = LiveInfoHelper.getAuthorName(liveSlideContext.adTemplate);

        if (TextUtils.isEmpty(authorName)) {
            // INVISIBLE keeps the view's space in the layout, and the text is still set below even
            // when the name is empty.
            waterMarkView.setVisibility(View.INVISIBLE);
        } else {
            waterMarkView.setVisibility(View.VISIBLE);
        }

        waterMarkView.setText("＠" + authorName);

        Drawable logo = getContext().getResources().getDrawable(R.drawable.ksad_live_top_logo);
        setLogoBounds(logo);
        waterMarkView.setCompoundDrawablePadding(ViewUtils.dip2px(getContext(), 0.0f));
        waterMarkView.setCompoundDrawables(logo, null, null, null);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        waterMarkView = (TextView) findViewById(R.id.ksad_live_water_mark);
    }
}
