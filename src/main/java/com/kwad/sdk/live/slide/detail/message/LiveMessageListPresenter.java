package com.kwad.sdk.live.slide.detail.message;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows comments as they come. While paused it keeps them and shows them on resume. When the user
 * has scrolled up, new comments do not move the list; the tip counts them and a tap on it goes down.
 */
public class LiveMessageListPresenter {
    private final LiveMessageRecyclerView list;
    private final LiveMessageAdapter adapter;
    private final TextView tip;
    private final List<LiveMessage> pending = new ArrayList<>();
    private boolean paused;
    private int unseen;

    public LiveMessageListPresenter(LiveMessageRecyclerView list, LiveMessageAdapter adapter, TextView tip) {
        this.list = list;
        this.adapter = adapter;
        this.tip = tip;
        tip.setVisibility(View.GONE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToEnd();
            }
        });
    }

    public void addMessage(LiveMessage message) {
        if (paused) {
            pending.add(message);
            return;
        }
        // This is tested before the row is added; after adding, the new row would always lie below
        // the view.
        boolean atEnd = !list.canScrollVertically(1);
        adapter.add(message);
        if (atEnd) {
            scrollToEnd();
        } else {
            // Counts the comments that arrived since the list was last taken to the end.
            unseen++;
            tip.setText(tip.getContext().getString(R.string.ksad_live_message_unseen, unseen));
            tip.setVisibility(View.VISIBLE);
        }
    }

    private void scrollToEnd() {
        unseen = 0;
        tip.setVisibility(View.GONE);
        if (adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Kept comments are replayed in arrival order, each taking the same at-end test as a live
        // comment.
        List<LiveMessage> kept = new ArrayList<>(pending);
        pending.clear();
        for (LiveMessage message : kept) {
            addMessage(message);
        }
    }

    /** Empties the list (and, when asked, the comments kept while paused). */
    public void reset(boolean clearPending) {
        // reset(false) keeps the comments held while paused, to be shown on resume.
        adapter.clear();
        if (clearPending) {
            pending.clear();
        }
        // Also hides the tip and sets the count back to zero.
        scrollToEnd();
    }

    public void destroy() {
        pending.clear();
        adapter.clear();
    }
}
