package com.selvirel.video.comp.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.video.comp.withdraw.R;

/**
 * The card of a large-reward step's unlock task: videos watched of those needed, and a button
 * that starts the next one.
 */
public class WithdrawGoodsItemView extends FrameLayout {

    /** The button of the card was tapped. */
    public interface OnGoListener {
        void onGo();
    }

    private final TextView progressView;
    private final TextView goView;

    public WithdrawGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_withdraw_goods_item, this, true);
        progressView = findViewById(R.id.tv_complete_progress);
        goView = findViewById(R.id.tv_goods_go);
    }

    public void setListener(OnGoListener listener) {
        // The listener must not be null, since it is called on every tap. It replaces any set
        // before.
        goView.setOnClickListener(v -> listener.onGo());
    }

    public void setData(TaskProgressModel model) {
        // With 3 of 5 videos watched this shows "3/5".
        progressView.setText(String.format("%d/%d", model.getProgress(), model.getTotal()));
        // A finished task's button is disabled and reads as done.
        goView.setEnabled(!model.isComplete());
        goView.setText(model.isComplete() ? "已完成" : "去完成");
    }

    /**
     * Returns the card to its state before any data: empty progress and an enabled button.
     */
    public void reset() {
        progressView.setText("");
        goView.setEnabled(true);
        goView.setText("去完成");
    }
}
