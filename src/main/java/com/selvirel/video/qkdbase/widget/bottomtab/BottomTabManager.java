package com.selvirel.video.qkdbase.widget.bottomtab;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bottom tabs of the running MainActivity and which one is selected.
 */
public class BottomTabManager {

    public static final String TAB_CLEAN = "clean";
    public static final String TAB_SMALL_VIDEO = "small_video";
    public static final String TAB_TASK = "task";

    /**
     * One instance for the process; it holds the current MainActivity's tab views until setItems
     * replaces them.
     */
    private static final BottomTabManager INSTANCE = new BottomTabManager();

    private final List<BottomTabItem> items = new ArrayList<>();
    private String currentTab;

    public static BottomTabManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces every tab and forgets the selection, so isTab is false for every name until select
     * runs again.
     */
    public void setItems(List<BottomTabItem> tabs) {
        items.clear();
        items.addAll(tabs);
        currentTab = null;
    }

    public List<BottomTabItem> getItems() {
        // The live list, not a copy: changes to it affect getItem and select.
        return items;
    }

    public BottomTabItem getItem(String name) {
        for (BottomTabItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** The tab whose badge the coin tasks set; null before MainActivity has made its tabs. */
    public BottomTabItem getTaskItem() {
        return getItem(TAB_TASK);
    }

    public void select(String name) {
        // currentTab is stored even when no tab has that name; isTab then reports it while no tab
        // shows as selected.
        currentTab = name;
        for (BottomTabItem item : items) {
            item.setSelected(item.getName().equals(name));
        }
    }

    /** Whether the given tab is the selected one. */
    public boolean isTab(String name) {
        return name != null && name.equals(currentTab);
    }
}
