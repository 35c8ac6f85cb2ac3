/*
 * Wraps an inner adapter and shows footer views after its rows. Positions below the inner count go
 * to the inner adapter; the rest map to footers in the order they were added. Footer view types
 * count up from Integer.MIN_VALUE, which keeps them apart from inner types that are that negative.
 * A full data change of the inner adapter is passed on as a full redraw of the wrapper.
 */
package com.kwad.sdk.lib.widget.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows another adapter's rows followed by footer views.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** In a grid, footers take a whole row. */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 5 inner rows and a span count of 3, positions 0–4 take one
                    // span each. Position 5, the first footer, takes all 3.
                    return position < inner.getItemCount() ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public boolean containsFooterView(View view) {
        return footers.contains(view);
    }

    public void addFooterView(View view) {
        // Footers span the full width and size to their content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int count = inner.getItemCount();
        // Example: with 5 inner rows, position 6 gets TYPE_FOOTER + 1, which is the second footer.
        return position < count ? inner.getItemViewType(position) : TYPE_FOOTER + position - count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types within the current footer range are footers; any other type is created by the
        // inner adapter.
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // A view can have only one parent, so a footer still attached to an old holder's
            // parent is detached before reuse.
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are fixed views, so positions past the inner rows need no binding.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders never came from the inner adapter, so they are not handed to it for
        // recycling.
        if (!footers.contains(holder.itemView)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }
}
