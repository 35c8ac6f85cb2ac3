/*
 * A centred TextView with 10dp side padding that switches its text colour when CommonNavigator
 * selects or deselects it. The index and count arguments are not used.
 */
package com.selvirel.video.qkdbase.widget.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab title in one colour when selected and another when not.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The normal colour is applied at once, so the title is coloured before any selection; the
        // selected colour waits for onSelected.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
