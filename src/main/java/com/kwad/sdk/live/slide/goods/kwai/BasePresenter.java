package com.kwad.sdk.live.slide.goods.kwai;

import com.kwad.sdk.lib.widget.recycler.presenter.RecyclerPresenter;

/**
 * A presenter of one goods row; callerContext is the row's item from bind on.
 */
public class BasePresenter extends RecyclerPresenter {
    protected CallerContext callerContext;

    @Override
    protected void onBind() {
        super.onBind();
        // Read after super.onBind(), so the field holds the context of the current bind.
        callerContext = getCallerContext();
    }
}
