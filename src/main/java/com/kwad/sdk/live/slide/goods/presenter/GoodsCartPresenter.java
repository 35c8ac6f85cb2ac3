package com.kwad.sdk.live.slide.goods.presenter;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;

/**
 * Shows the cart button where goods are sold.
 */
public class GoodsCartPresenter extends DetailPresenter {
    @Override
    protected void onBind() {
        super.onBind();
        // This is set on every bind and nothing here hides it again.
        findViewById(R.id.ksad_cart_bg_view).setVisibility(View.VISIBLE);
    }
}
