/*
 * Shows the bound item's title in a goods row. The title view is looked up in onBind rather than
 * in findViews, so the lookup is repeated on every bind.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.live.slide.goods.kwai.BasePresenter;
import com.kwad.sdk.widget.RadiusPvFrameLayout;

public class GoodsTitlePresenter extends BasePresenter {
    private TextView titleView;
    private RadiusPvFrameLayout.OnVisibleListener exposeListener = new RadiusPvFrameLayout.OnVisibleListener() {
        @Override
        public void onVisible() {
            GoodsTitlePresenter.this.onExpose();
        }
    };

    private void onExpose() {
    }

    @Override
    protected void onBind() {
        super.onBind();
        TextView textView = (TextView) findViewById(R.id.live_goods_item_title);
        this.titleView = textView;
        // The cast requires callerContext.item to be a LiveGoodsInfo. Any other item type throws
        // ClassCastException here.
        textView.setText(((LiveGoodsInfo) this.callerContext.item).itemTitle);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
    }

    @Override
    protected void findViews() {
        super.findViews();
    }
}
