/*
 * Runs one pager page through its presenter's life. The layout is inflated first; once the view
 * exists, the params and presenter are made, the presenter is created on the root view and bound,
 * and listeners hear that the page is attached. Visibility is recomputed on resume, pause and hint
 * changes, and it is announced only when it flips. On view destruction, a visible page first hears
 * invisible and then detached, before the presenter is destroyed and the params are dropped.
 */
package com.kwad.sdk.contentalliance.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.home.HomeParam;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleCallback;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;
import com.kwad.sdk.core.params.DetailBaseParams;
import com.kwad.sdk.mvp.Presenter;

import java.util.ArrayList;

/**
 * One page of a pager. It inflates its layout, builds its presenters once the view exists, binds
 * them to its params and tells the page listeners when the page is attached, visible (shown to the
 * user while resumed), invisible and detached.
 */
public abstract class DetailFragment extends KsFragment {
    protected View rootView;
    /** The pager host's params. */
    public HomeParam pageContext;
    /** The pager this page is in. */
    public SlidePlayViewPager mediaContext;
    private Presenter presenter;
    private DetailBaseParams params;
    /**
     * Holds the last visibility announced. It is false whenever params is null, which lets
     * updatePageVisible return before it touches params.
     */
    private boolean pageVisible;

    protected abstract int getLayoutId();

    protected abstract DetailBaseParams createBaseParams();

    @NonNull
    public abstract Presenter onCreatePresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Params are made before the presenter so that bind has them. The lists are copied after
        // bind, so listeners added during bind hear the attach calls.
        params = createBaseParams();
        presenter = onCreatePresenter();
        presenter.create(rootView);
        presenter.bind(params);
        // Each loop walks a copy, so a listener may add or remove listeners while it is being
        // called without breaking the iteration.
        for (PageLifecycleListener listener : new ArrayList<>(params.pageLifecycleListeners)) {
            listener.onPageAttached();
        }
        for (PageLifecycleCallback callback : new ArrayList<>(params.lifecycleListeners)) {
            callback.onPageAttach();
        }
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Params is null before onViewCreated has run and after onDestroyView, and then start is
        // not announced.
        if (params != null) {
            for (PageLifecycleCallback callback : new ArrayList<>(params.lifecycleListeners)) {
                callback.onPageStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePageVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageVisible();
    }

    private void updatePageVisible() {
        // The page is visible only while the view exists, the fragment is resumed and the
        // user-visible hint is set. The hint can arrive before the view, while params is still
        // null.
        boolean visible = params != null && isResumed() && getUserVisibleHint();
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        for (PageLifecycleListener listener : new ArrayList<>(params.pageLifecycleListeners)) {
            if (visible) {
                listener.onPageVisible();
            } else {
                listener.onPageInvisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (params != null) {
            if (pageVisible) {
                pageVisible = false;
                for (PageLifecycleListener listener : new ArrayList<>(params.pageLifecycleListeners)) {
                    listener.onPageInvisible();
                }
            }
            for (PageLifecycleListener listener : new ArrayList<>(params.pageLifecycleListeners)) {
                listener.onPageDetached();
            }
            presenter.destroy();
            // Dropping params turns later start and visibility calls into no-ops until a new view
            // is created.
            params = null;
        }
        super.onDestroyView();
    }
}
