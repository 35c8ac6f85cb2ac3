/*
 * Binds live goods records to list rows. Each row inflates the goods item layout and gets a
 * presenter chain for cover, title, price, action button and root handling. The back URL and
 * promote id passed in are handed only to the button presenter.
 */
package com.kwad.sdk.live.slide.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.R;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.lib.widget.recycler.BaseRecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.presenter.RecyclerPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsItemButtonPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsItemCoverPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsItemRootPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsPricePresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsTitlePresenter;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ViewUtils;

public class GoodsAdapter extends BaseRecyclerAdapter<LiveGoodsInfo, RecyclerPresenter.CallerContext<LiveGoodsInfo>> {
    private final String backUrl;
    private final String promoteId;
    private final String liveId;

    public GoodsAdapter(KsFragment fragment, RecyclerView recyclerView, String backUrl,
            String promoteId, String liveId) {
        super(fragment, recyclerView);

        this.backUrl = backUrl;
        this.promoteId = promoteId;
        this.liveId = liveId;
    }

    @Override
    protected RecyclerPresenter.CallerContext<LiveGoodsInfo> onCreateCallerContext() {
        return new RecyclerPresenter.CallerContext<LiveGoodsInfo>();
    }

    @Override
    protected View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils.inflate(viewGroup, R.layout.ksad_live_goods_item, false);
    }

    /**
     * Builds a new presenter tree on each call. Every view type gets the same five child
     * presenters, always added in this order.
     */
    @Override
    protected Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new GoodsItemCoverPresenter());
        presenter.addPresenter(new GoodsTitlePresenter());
        presenter.addPresenter(new GoodsPricePresenter());
        presenter.addPresenter(new GoodsItemButtonPresenter(backUrl, promoteId));
        presenter.addPresenter(new GoodsItemRootPresenter());

        return presenter;
    }

    /**
     * The empty view appears only for an empty list with no error, so a failed load does not show
     * it.
     */
    @Override
    protected boolean shouldShowEmptyView(boolean isEmpty, boolean isError) {
        return isEmpty && !isError;
    }

    @Override
    protected void onBindItem(RecyclerPresenter.CallerContext viewHolder, int position) {
        super.onBindItem(viewHolder, position);

    }
}
