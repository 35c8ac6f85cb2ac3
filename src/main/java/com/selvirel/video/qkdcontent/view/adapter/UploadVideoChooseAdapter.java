/*
 * Binds a caller-owned list of local video models to grid cells: each bind builds a thumbnail from
 * the file path, formats the length and shows the mark from the model's selected flag. A tap
 * writes the selection into the model itself and redraws that cell, so the list holds both the
 * data and the selection state.
 */
package com.selvirel.video.qkdcontent.view.adapter;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.sdk.video.model.LocalUgcItemModel;
import com.selvirel.video.qkdcontent.R;

import java.util.List;
import java.util.Locale;

/**
 * The grid of local videos: a cover, the length and a mark on the chosen one. Tapping another
 * video marks it and tells the listener.
 */
public class UploadVideoChooseAdapter extends RecyclerView.Adapter<UploadVideoChooseAdapter.Holder> {

    public interface OnItemChooseListener {
        void onItemChoose(LocalUgcItemModel item, int position);
    }

    private final List<LocalUgcItemModel> data;
    private OnItemChooseListener listener;

    /**
     * The list is kept by reference, not copied; getData hands back that same list, so changes
     * made through either side show up after a notify call.
     */
    public UploadVideoChooseAdapter(List<LocalUgcItemModel> data) {
        this.data = data;
    }

    public List<LocalUgcItemModel> getData() {
        return data;
    }

    public void setOnItemChooseListener(OnItemChooseListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_video_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LocalUgcItemModel item = data.get(position);
        holder.cover.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND));
        // getFileTime is divided by 1000 to get seconds, then split into minutes:seconds; e.g.
        // 125000 gives 125 s and shows 02:05, and 3725000 shows 62:05 because minutes are not
        // folded into hours. Zero or a negative value shows nothing.
        long seconds = item.getFileTime() / 1000;
        holder.duration.setText(item.getFileTime() > 0 ? String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) : "");
        holder.mark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound position can be stale after
            // inserts or moves; NO_POSITION or an item that is already marked makes the tap a
            // no-op.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION || data.get(at).isSelected()) {
                return;
            }
            data.get(at).setSelected(true);
            notifyItemChanged(at);
            if (listener != null) {
                listener.onItemChoose(data.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;
        final View mark;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_upload_choose_cover);
            duration = view.findViewById(R.id.tv_upload_choose_duration);
            mark = view.findViewById(R.id.iv_upload_choose_mark);
        }
    }
}
