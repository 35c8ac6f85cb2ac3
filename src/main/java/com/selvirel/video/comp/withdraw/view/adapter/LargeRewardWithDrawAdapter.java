/*
 * Shows the large reward's steps, marks the selected one, and runs a once-a-second countdown on
 * the main thread for the first step whose status is 4. setData rebuilds the list and restarts the
 * countdown. The tick runnable reads countdownEnd, tells the listener the time left, and reposts
 * itself until the time is up; then it clears countdownEnd and calls onCountdownFinish.
 */
package com.selvirel.video.comp.withdraw.view.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.video.comp.withdraw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The steps of the large reward in a row: each with its cash and state; the selected one marked.
 * A step waiting on its countdown (status 4) ticks each second and tells the listener, and when
 * the time is up.
 */
public class LargeRewardWithDrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onClick(BigPackageResponse.Items item, int index);

        void onCountdownFinish();

        void onCountdownTick(String time);
    }

    private final List<BigPackageResponse.Items> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    /**
     * -1 selects no row until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /** When the countdown of the data ends (elapsed realtime), or 0 without one. */
    private long countdownEnd;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rounds up to whole seconds: 3,661,500 ms left gives 3662, shown as 01:01:02. At 0 ms
            // or below, left is at most 0 and the countdown ends.
            long left = (countdownEnd - SystemClock.elapsedRealtime() + 999) / 1000;
            if (left <= 0) {
                countdownEnd = 0;
                if (listener != null) {
                    listener.onCountdownFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onCountdownTick(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            }
            // The chain of ticks goes on reposting itself until the time is up or removeCallbacks
            // stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<BigPackageResponse.Items> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Cancels the previous countdown before possibly starting another, so two tick chains
        // never run at once.
        handler.removeCallbacks(tick);
        countdownEnd = 0;
        for (BigPackageResponse.Items item : data) {
            // Only the first step with status 4 counts down; the break skips any later one.
            if (item.getStepStatus() == 4) {
                countdownEnd = SystemClock.elapsedRealtime() + item.getSeconds() * 1000;
                handler.post(tick);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_large_reward_step, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BigPackageResponse.Items item = data.get(position);
        // The status text is the array entry at the step's status; a status past the array's end
        // shows nothing.
        String[] status = holder.itemView.getResources().getStringArray(com.selvirel.sdk.R.array.large_reward_status);
        ((TextView) holder.itemView.findViewById(R.id.tv_step_cash)).setText(item.getCash() + "元");
        ((TextView) holder.itemView.findViewById(R.id.tv_step_status)).setText(
                item.getStepStatus() < status.length ? status[item.getStepStatus()] : "");
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the holder's current adapter position rather than the bound one, so the
                // index stays right if rows moved after binding.
                listener.onClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stops ticking once the list lets go of the adapter, so the listener gets no more calls
        // from a detached list.
        handler.removeCallbacks(tick);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
