/*
 * Formats the bound item's price into the ksad_live_goods_item_price_prefix string resource and
 * shows it in the row. findViews must run before onBind so that priceView is set.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.live.slide.goods.kwai.BasePresenter;

public class GoodsPricePresenter extends BasePresenter {
    private TextView priceView;

    @Override
    protected void onBind() {
        super.onBind();
        this.priceView.setText(String.format(getContext().getString(R.string.ksad_live_goods_item_price_prefix), ((LiveGoodsInfo) this.callerContext.item).price));
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.priceView = (TextView) findViewById(R.id.ksad_live_goods_item_price);
    }
}
