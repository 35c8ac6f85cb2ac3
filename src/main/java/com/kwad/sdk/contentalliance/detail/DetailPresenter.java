package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.mvp.Presenter;

/**
 * A presenter of a live room page; liveSlideContext is the page's context from bind on.
 */
public class DetailPresenter extends Presenter {
    protected DetailParams liveSlideContext;

    /**
     * liveSlideContext is null until this runs, so subclasses call super first and read it
     * afterwards.
     */
    @Override
    protected void onBind() {
        super.onBind();
        liveSlideContext = getCallerContext();
    }
}
