/*
 * Holds the room's comments in arrival order and draws each as one white text line whose writer's
 * name and colon are tinted; add announces only the new last row while clear redraws everything.
 */
package com.kwad.sdk.live.slide.detail.message;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comment list: the writer's name, then the comment.
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LiveMessage> messages = new ArrayList<>();

    void add(LiveMessage message) {
        messages.add(message);
        // Only the new last row is announced, so existing rows are not rebound on each comment.
        notifyItemInserted(messages.size() - 1);
    }

    void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setId(R.id.ksad_live_message_text);
        text.setTextColor(Color.WHITE);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass; rows are built in code, not
        // inflated.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveMessage message = messages.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder(message.userName + "：");
        // The span covers the name and the colon only: for "Ann" it spans 0 to 4, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended content white.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE27D")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(message.content);
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
