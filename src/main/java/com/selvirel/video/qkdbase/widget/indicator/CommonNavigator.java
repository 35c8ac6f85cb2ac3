/*
 * Lays out the tab titles made by a CommonNavigatorAdapter, with the adapter's indicator stacked
 * behind them. setAdapter rebuilds both and reapplies the remembered selection. onPageSelected
 * recolours every title and moves the indicator to the selected title's edges. setAdjustMode takes
 * effect only at the next setAdapter.
 */
package com.selvirel.video.qkdbase.widget.indicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row of tab titles with a mark under the selected one, made by its adapter. In adjust mode the
 * titles share the width.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout titles;
    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // In adjust mode each title gets zero width and weight 1, so three titles split the
            // width into thirds. Otherwise each title keeps its own width.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titles.addView(title, params);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // The indicator is added before the titles so that the titles draw on top of it.
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The old index is reapplied. If it lies past the new title count, no title is selected
        // and the indicator stays where it is.
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, titles.getChildCount());
            } else {
                title.onDeselected(i, titles.getChildCount());
            }
        }
        moveIndicator();
    }

    private void moveIndicator() {
        View title = titles.getChildAt(selected);
        if (indicator != null && title != null) {
            indicator.onTitleSelected(title.getLeft(), title.getRight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Titles have no real edges until they are laid out, so the indicator is moved again after
        // each layout pass to match them.
        moveIndicator();
    }
}
