/*
 * Adapter that gives each row its own presenter. onCreateViewHolder makes the presenter from
 * onCreatePresenter and creates it on the row view. onBindViewHolder fills the row's caller
 * context with item, index and context, then binds the presenter; recycling unbinds it. Rows come
 * from the adapter's own list, which is refilled from a page list's items whenever that page list
 * reports modified data.
 */
package com.kwad.sdk.lib.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.pagelist.BasePageList;
import com.kwad.sdk.lib.pagelist.PageListListener;
import com.kwad.sdk.lib.pagelist.PageListListenerAdapter;
import com.kwad.sdk.lib.widget.recycler.presenter.RecyclerPresenter;
import com.kwad.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are bound by presenters. With a page list set, it shows the page list's items
 * each time a page arrives.
 */
public abstract class BaseRecyclerAdapter<T, C extends RecyclerPresenter.CallerContext<T>> extends RecyclerView.Adapter<BaseRecyclerAdapter.PresenterHolder> {
    private final KsFragment fragment;
    /**
     * The adapter's own copy of the rows. It is separate from the page list's items.
     */
    private final List<T> list = new ArrayList<>();
    /**
     * Every holder created, kept until release so each presenter can be destroyed.
     */
    private final List<PresenterHolder> holders = new ArrayList<>();
    private BasePageList pageList;

    private final PageListListener pageListener = new PageListListenerAdapter() {
        @Override
        @SuppressWarnings("unchecked")
        public void onDataModified(boolean isRefresh) {
            // getItems returns the page list's live list; setList copies it into the adapter's own
            // list.
            setList(pageList.getItems());
        }
    };

    public BaseRecyclerAdapter(KsFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
    }

    protected abstract C onCreateCallerContext();

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    protected abstract Presenter onCreatePresenter(int viewType);

    /**
     * The default decides by isEmpty alone and ignores isError.
     */
    protected boolean shouldShowEmptyView(boolean isEmpty, boolean isError) {
        return isEmpty;
    }

    /**
     * Hook that runs after the caller context is filled and before the presenter binds.
     */
    protected void onBindItem(C callerContext, int position) {
    }

    static class PresenterHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        Object callerContext;

        PresenterHolder(View itemView, Presenter presenter) {
            super(itemView);
            this.presenter = presenter;
        }
    }

    @Override
    public PresenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter presenter = onCreatePresenter(viewType);
        PresenterHolder holder = new PresenterHolder(onCreateItemView(parent, viewType), presenter);
        presenter.create(holder.itemView);
        holders.add(holder);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(PresenterHolder holder, int position) {
        // The caller context is made on a holder's first bind and then reused. Anything a subclass
        // stores in it survives rebinding that holder to another row.
        C callerContext = holder.callerContext == null ? onCreateCallerContext() : (C) holder.callerContext;
        holder.callerContext = callerContext;
        callerContext.item = list.get(position);
        callerContext.index = position;
        callerContext.context = fragment.getContext();
        onBindItem(callerContext, position);
        holder.presenter.bind(callerContext);
    }

    @Override
    public void onViewRecycled(PresenterHolder holder) {
        holder.presenter.unbind();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean isLoading() {
        return pageList != null && pageList.isLoading();
    }

    public List<T> getList() {
        return list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** Shows a copy of the given items. */
    public void setList(List<T> items) {
        // Passing the adapter's own list skips the copy, since clearing first would empty the
        // source. Either way, every row is redrawn.
        if (items != list) {
            list.clear();
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setPageList(BasePageList pageList) {
        // Only onDataModified is handled, so start, finish and error events leave the rows alone.
        this.pageList = pageList;
        pageList.registerListener(pageListener);
    }

    public void release() {
        // Destroys every presenter ever created, including those of rows still on screen.
        for (PresenterHolder holder : holders) {
            holder.presenter.destroy();
        }
        holders.clear();
        list.clear();
    }
}
