package com.selvirel.video.qkdbase.model;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An app in the notification box (its notifications are the sub-items), or in the box's app
 * list; checked: its notifications are cleared (box) or kept in the box (app list).
 */
public class MessageBoxGroup extends AbstractExpandableItem<MessageBoxItem> implements MultiItemEntity {

    private String packageName;
    private Drawable appIcon;
    private String appName;
    /**
     * Checked from the start.
     */
    private boolean checked = true;

    @Override
    public int getItemType() {
        // Groups are type 0 and notifications type 1, which is how the list tells them apart.
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getMessageCount() {
        // A group with no sub-items yet counts 0.
        return getSubItems() == null ? 0 : getSubItems().size();
    }
}
