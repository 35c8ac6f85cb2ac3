package com.selvirel.video.qkdbase.widget.indicator;

/**
 * The mark under the selected tab of a CommonNavigator.
 */
public interface IPagerIndicator {

    /** The selected title spans left to right (px) in the navigator. */
    void onTitleSelected(int left, int right);
}
