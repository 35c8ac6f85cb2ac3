package com.selvirel.video.api.task.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.widget.ICoinTaskItemView;

/**
 * One row of a coin task list: title, description, coins and the action of its state.
 */
public class CoinTaskView extends LinearLayout implements ICoinTaskItemView {

    private CoinTask task;

    public CoinTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTask(CoinTask task) {
        // task must not be null. The children are looked up on every call.
        this.task = task;
        ((TextView) findViewById(R.id.task_title)).setText(task.getTitle());
        ((TextView) findViewById(R.id.task_desc)).setText(task.getSlogan());
        ((TextView) findViewById(R.id.task_coin)).setText("+" + task.getCoin());
        // A server-given label wins. Otherwise the label follows the state, with finish checked
        // before done.
        String action = task.getButton();
        if (action == null) {
            action = task.isFinish() ? "领取奖励" : task.isDone() ? "已完成" : "去完成";
        }
        TextView button = findViewById(R.id.task_button);
        button.setText(action);
        // Disabled only when done; a task in the finish state stays enabled.
        button.setEnabled(!task.isDone());
    }

    @Override
    public CoinTask getTask() {
        return task;
    }

    public void hideBottomDivider(boolean hide) {
        findViewById(R.id.task_divider).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** True while some of the row is on screen. */
    public boolean isScreenVisible() {
        // isShown checks ancestors' visibility. getGlobalVisibleRect is false when the row is
        // fully clipped or off screen.
        return isShown() && getGlobalVisibleRect(new Rect());
    }

    /** Seconds left until a repeating task can run again. */
    public long getCD() {
        // 0 when no task is set.
        return task != null ? task.getRemainTime() : 0;
    }
}
