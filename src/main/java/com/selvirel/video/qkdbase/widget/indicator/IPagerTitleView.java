package com.selvirel.video.qkdbase.widget.indicator;

/**
 * A tab title of a CommonNavigator.
 */
public interface IPagerTitleView {

    /**
     * Called for every title on each selection: exactly one gets onSelected, and the rest get
     * onDeselected.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
