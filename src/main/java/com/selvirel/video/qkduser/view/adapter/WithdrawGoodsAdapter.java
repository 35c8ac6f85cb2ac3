/*
 * Keeps its own copy of the option list and one selected option, compared by reference. Every
 * selection change redraws the whole grid, so one card is marked, or none when the selection is
 * not in the list. The page reads the choice back through getSelectedModel rather than through a
 * listener.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw options as a grid of cards; a tap selects one.
 */
public class WithdrawGoodsAdapter extends RecyclerView.Adapter<WithdrawGoodsAdapter.VideoViewHolder> {

    /**
     * Filled only by setNewData, which copies the given list, so later changes to the caller's
     * list are not seen here.
     */
    private final List<WithdrawSkuModel> data = new ArrayList<>();
    private WithdrawSkuModel selected;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView descView;

        VideoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_goods_name);
            descView = itemView.findViewById(R.id.tv_goods_desc);
        }
    }

    /** The height of one card, in px. */
    public int getItemHeight() {
        return ScreenUtil.dp2px(72);
    }

    /** Shows these options; the first is selected. */
    public void setNewData(List<WithdrawSkuModel> list) {
        // The selection resets to the first option on every load, or to null for a null or empty
        // list.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = data.isEmpty() ? null : data.get(0);
        notifyDataSetChanged();
    }

    public List<WithdrawSkuModel> getData() {
        return data;
    }

    public WithdrawSkuModel getItem(int position) {
        // Returns null rather than throwing for a position outside 0 to size minus one.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public WithdrawSkuModel getSelectedModel() {
        return selected;
    }

    /** Selects the option the guide points at and draws its card as selected. */
    public void bindHighlightItem(VideoViewHolder holder, WithdrawSkuModel model) {
        if (model == null) {
            return;
        }
        selected = model;
        // The holder may be null. When one is given, its card is marked at once, and
        // notifyDataSetChanged then rebinds every card so the others lose their mark.
        if (holder != null) {
            holder.itemView.setSelected(true);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_goods, parent, false);
        // Each card's height is forced to 72dp converted to pixels, overriding the layout's own
        // height.
        view.getLayoutParams().height = getItemHeight();
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        WithdrawSkuModel model = data.get(position);
        // An empty name falls back to the cash plus 元, and an empty script text falls back to the
        // coin count plus 金币.
        holder.nameView.setText(!TextUtils.isEmpty(model.getName()) ? model.getName() : model.getCash() + "元");
        holder.descView.setText(!TextUtils.isEmpty(model.getScriptText()) ? model.getScriptText() : model.getCoins() + "金币");
        holder.itemView.setSelected(model == selected);
        holder.itemView.setOnClickListener(v -> {
            selected = model;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
