/*
 * Wraps an installed app's package name as an item for the multi-item list adapter.
 */
package com.selvirel.video.qkdbase.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An app installed on the phone.
 */
public class AppInfoModel implements MultiItemEntity {

    private final String packageName;

    public AppInfoModel(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int getItemType() {
        // Every item has view type 0.
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }
}
