package com.selvirel.video.qkdbase.widget.bottomtab;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * One tab of MainActivity's bottom bar: its name, its label and an optional badge ("pop").
 */
public class BottomTabItem {

    private final String name;
    private final TextView tabView;
    private final TextView popView;
    private String customAnimUrl;
    private boolean selected;

    public BottomTabItem(String name, TextView tabView, TextView popView) {
        this.name = name;
        this.tabView = tabView;
        this.popView = popView;
    }

    public String getName() {
        return name;
    }

    public TextView getTabView() {
        return tabView;
    }

    /** The animation shown on the tab icon; the server sends its url. */
    public void setCustomAnimUrl(String url) {
        this.customAnimUrl = url;
    }

    public String getCustomAnimUrl() {
        return customAnimUrl;
    }

    /** Shows the badge text, or hides the badge when it is empty. */
    public void setPop(String pop) {
        // popView may be null for a tab without a badge; then setPop does nothing.
        if (popView == null) {
            return;
        }
        popView.setText(pop);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the badge.
        popView.setVisibility(TextUtils.isEmpty(pop) ? View.GONE : View.VISIBLE);
    }

    public boolean isItemSelected() {
        return selected;
    }

    /**
     * Package-private so that only BottomTabManager.select changes selection, which keeps the flag
     * and the view's state in step.
     */
    void setSelected(boolean selected) {
        this.selected = selected;
        tabView.setSelected(selected);
        // The text colour follows the flag directly rather than a colour state list.
        tabView.setTextColor(tabView.getResources().getColor(selected
                ? com.selvirel.video.R.color.tab_text_selected : com.selvirel.video.R.color.tab_text_normal));
    }
}
