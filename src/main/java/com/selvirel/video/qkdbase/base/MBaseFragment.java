package com.selvirel.video.qkdbase.base;

import com.selvirel.video.qkdbase.load.MBasePresenter;

/**
 * A page with one presenter of its own (createPresenter), attached while the page lives.
 */
public abstract class MBaseFragment extends BaseFragment {

    protected MBasePresenter basePresenter;

    protected abstract MBasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void initPresenters() {
        // Called from BaseFragment's initPresenters step, after the views are bound, so the
        // presenter can reach them.
        basePresenter = createPresenter();
        if (basePresenter != null) {
            basePresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detached before the base onDestroy; work that finishes later sees a null getView.
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        super.onDestroy();
    }
}
