/*
 * Handles taps on a goods row and on its buy button. Either tap opens the item's detail URL
 * through EcRouter, sends a click report with the item's id, title and price, and then passes the
 * context to ActivityUtils.onEcJump. The bound item must be a LiveGoodsInfo, because every access
 * casts callerContext.item to that type.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.view.View;
import android.widget.Button;

import com.kwad.sdk.R;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.ec.router.EcRouter;
import com.kwad.sdk.live.slide.goods.kwai.BasePresenter;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsItemButtonPresenter extends BasePresenter implements View.OnClickListener {
    private Button buyButton;
    private final String pageUrl;
    private final String sourceTag;

    public GoodsItemButtonPresenter(String pageUrl, String sourceTag) {
        this.pageUrl = pageUrl;
        this.sourceTag = sourceTag;
    }

    /**
     * A new map is built on each click, so reports never share state. The three keys match the
     * ones GoodsItemRootPresenter sends in its exposure report.
     */
    private void reportItemClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", ((LiveGoodsInfo) this.callerContext.item).itemId);
        map.put("item_name", ((LiveGoodsInfo) this.callerContext.item).itemTitle);
        map.put("price", ((LiveGoodsInfo) this.callerContext.item).price);
        ReportHelper.reportLiveGoodsClick(map);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The row and the button share this one listener, so both open the same detail page and
        // send the same report.
        getRootView().setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.buyButton = (Button) findViewById(R.id.ksad_live_goods_item_button);
    }

    @Override
    public void onClick(View view) {
        // A tap that ViewUtils reports as a fast click does nothing: no navigation and no report.
        if (ViewUtils.isFastClick()) {
            return;
        }
        EcRouter.open(view.getContext(), EcRouter.parseUrl(((LiveGoodsInfo) this.callerContext.item).itemDetailUrl), this.pageUrl, 4, this.sourceTag);
        reportItemClick();
        ActivityUtils.onEcJump(view.getContext());
    }
}
