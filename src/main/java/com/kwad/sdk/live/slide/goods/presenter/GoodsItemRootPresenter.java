/*
 * Sends at most one exposure report per presenter instance for a goods row. When the root
 * RCPVFrameLayout calls its visibility listener, the listener reports the item's id, title and
 * price and sets a flag, so later visibility callbacks do nothing.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import com.kwad.sdk.R;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.live.slide.goods.kwai.BasePresenter;
import com.kwad.sdk.widget.RCPVFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class GoodsItemRootPresenter extends BasePresenter {
    private RCPVFrameLayout rootLayout;
    /**
     * Stays true after onUnbind, so the guard covers the whole lifetime of this presenter, not a
     * single bind.
     */
    private boolean exposeReported;
    private RCPVFrameLayout.OnVisibleListener visibilityListener = new RCPVFrameLayout.OnVisibleListener() {
        @Override
        public void onVisible() {
            if (!GoodsItemRootPresenter.this.exposeReported) {
                GoodsItemRootPresenter.this.reportItemExpose();
                GoodsItemRootPresenter.this.exposeReported = true;
            }
        }
    };

    private void reportItemExpose() {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", ((LiveGoodsInfo) this.callerContext.item).itemId);
        map.put("item_name", ((LiveGoodsInfo) this.callerContext.item).itemTitle);
        map.put("price", ((LiveGoodsInfo) this.callerContext.item).price);
        ReportHelper.reportLiveGoodsShow(map);
    }

    @Override
    protected void onBind() {
        super.onBind();
        this.rootLayout.setOnVisibleListener(this.visibilityListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The layout is released on unbind, and onBind installs the visibility listener again on
        // the next bind.
        this.rootLayout.release();
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.rootLayout = (RCPVFrameLayout) findViewById(R.id.ksad_live_goods_item_root);
    }
}
