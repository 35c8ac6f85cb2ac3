/*
 * Renders either the options or, when the list is empty, a single cell holding the caller's empty
 * view. The selected option is kept across reloads only while it is still in the new list. Every
 * tap redraws all cells and then reports the option to the listener.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-packet options in a row, each as wide as the page gives it; a tap selects one. An option
 * still locked by its unlock video is marked; with no options the empty view shows.
 */
public class WithdrawRedPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * View type 1 is used for every position while the list is empty, and type 0 otherwise.
     */
    private static final int TYPE_EMPTY = 1;

    public interface OnItemActionListener {
        void onItemClick(WithdrawSkuModel selectedSku);
    }

    private final List<WithdrawSkuModel> items = new ArrayList<>();
    private int itemWidth;
    private WithdrawSkuModel selected;
    private OnItemActionListener listener;
    private View emptyView;

    /** The row never loads more: every option comes with the page. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * Copies the list and stores one width that every cell takes at bind time; the list must not
     * be null. A selection that contains does not find in the new list is cleared.
     */
    public void setItems(int width, List<WithdrawSkuModel> list) {
        itemWidth = width;
        items.clear();
        items.addAll(list);
        if (!items.contains(selected)) {
            selected = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = new FrameLayout(parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_red_packet, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items.isEmpty()) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent, so the empty view is detached from wherever it was,
            // such as an earlier frame, before it is added to this one.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            frame.addView(emptyView);
            return;
        }
        WithdrawSkuModel sku = items.get(position);
        // The width is written into the existing layout params on each bind, so cells follow the
        // width from the latest setItems call.
        holder.itemView.getLayoutParams().width = itemWidth;
        ((TextView) holder.itemView.findViewById(R.id.tv_red_packet_cash)).setText(sku.getCash() + "元");
        ((TextView) holder.itemView.findViewById(R.id.tv_red_packet_coins)).setText(sku.getCoins() + "金币");
        // The lock label shows while WithdrawAdManager reports the option as still needing its
        // unlock ad.
        holder.itemView.findViewById(R.id.tv_red_packet_lock).setVisibility(
                WithdrawAdManager.getInstance().needAdLock(sku) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(sku == selected);
        holder.itemView.setOnClickListener(v -> {
            selected = sku;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(sku);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no options the count is 1 only if an empty view was set, otherwise 0, so the empty
        // branch of onBindViewHolder never runs without an empty view.
        return items.isEmpty() ? (emptyView != null ? 1 : 0) : items.size();
    }
}
