/*
 * Builds a horizontal bar in code: a back label that calls the hosting Activity's onBackPressed, a
 * title that fills the leftover width, and text actions added after the title. The constructor
 * creates the back label and the title through the shared text helper. setTitle changes the title
 * later, and each addAction call appends one more tappable label at the right end.
 */
package com.selvirel.video.qkdbase.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;

/**
 * A screen's title bar: back, the title, and text actions on the right.
 */
public class TitleBar extends LinearLayout {

    /** A text on the right of the bar that does something when tapped. */
    public abstract static class TextAction {
        private final String text;
        private final int color;

        public TextAction(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public abstract void performAction(View view);
    }

    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 12dp value is used as the bar's left and right padding.
        int pad = ScreenUtil.dp2px(12);
        TextView back = text(R.id.title_bar_back, "返回", 0xFF333333);
        back.setOnClickListener(v -> {
            // The back tap does something only when the view's context is itself an Activity; with
            // any other context the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = text(R.id.title_bar_title, "", 0xFF222222);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title take whatever width the back label and the
        // actions leave, so its centred text sits between them.
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        setPadding(pad, 0, pad, 0);
    }

    private TextView text(int id, String text, int color) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Actions are added after the title, so several calls line up left to right in call order. The
     * listener receives the tapped TextView.
     */
    public void addAction(TextAction action) {
        TextView view = text(R.id.title_bar_action, action.text, action.color);
        view.setOnClickListener(action::performAction);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
