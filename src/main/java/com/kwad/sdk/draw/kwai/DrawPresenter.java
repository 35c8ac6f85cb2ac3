/*
 * Base draw presenter that exposes the bound caller context to subclasses as a DrawCallerContext.
 */
package com.kwad.sdk.draw.kwai;

import com.kwad.sdk.mvp.Presenter;

public class DrawPresenter extends Presenter {
    protected DrawCallerContext mDrawContext;

    @Override
    protected void onBind() {
        super.onBind();
        mDrawContext = (DrawCallerContext) getCallerContext();
    }
}
