/*
 * Builds a horizontal ad row in code: a vertical column with the title over the subtitle, then a
 * padded orange action label. The row starts hidden. Callers fill the three texts through the
 * setters and make the row visible themselves.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The BXM task ad row of the task page: title, subtitle and the action button; the whole row
 * takes the ad's clicks.
 */
public class TaskBxmAdView extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView detailView;

    public TaskBxmAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dp2px(12);
        setPadding(pad, pad, pad, pad);
        // GONE keeps the row from taking any space until a caller shows it.
        setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = text(context, R.id.task_bxm_title, 15, Color.BLACK);
        subTitleView = text(context, R.id.task_bxm_sub_title, 12, Color.GRAY);
        texts.addView(titleView);
        texts.addView(subTitleView);
        // Width 0 with weight 1 lets the text column fill whatever width the action label leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        detailView = text(context, R.id.task_bxm_detail, 14, Color.WHITE);
        detailView.setBackgroundColor(0xFFFF5722);
        // The label's vertical padding is half the row padding: 12dp gives 6dp top and bottom.
        detailView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(detailView);
    }

    /**
     * The one-argument setTextSize reads the size as sp. The id lets lookups by R.id find the
     * view.
     */
    private static TextView text(Context c, int id, int sp, int color) {
        TextView view = new TextView(c);
        view.setId(id);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setDetailText(String text) {
        detailView.setText(text);
    }
}
