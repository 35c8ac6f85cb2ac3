/*
 * Wraps one junk record, either a cache or an installation package depending on the constructor
 * used, and forwards name, size and check state to it. It also keeps a link to its group.
 */
package com.selvirel.video.kunclean.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.video.qkdbase.model.ApkJunk;
import com.selvirel.video.qkdbase.model.CacheJunk;

/**
 * One row of a junk group: an app's cache or an installation package. Its check mark is the
 * junk's own, so the clean removes what is checked here.
 */
public class JunkItem implements MultiItemEntity {

    public static final int TYPE = 1;

    /**
     * Exactly one of these two is non-null; each accessor below tests cacheJunk first and
     * otherwise uses apkJunk.
     */
    private final CacheJunk cacheJunk;
    private final ApkJunk apkJunk;
    private final JunkGroup group;

    public JunkItem(CacheJunk cacheJunk, JunkGroup group) {
        this.cacheJunk = cacheJunk;
        this.apkJunk = null;
        this.group = group;
    }

    public JunkItem(ApkJunk apkJunk, JunkGroup group) {
        this.cacheJunk = null;
        this.apkJunk = apkJunk;
        this.group = group;
    }

    @Override
    public int getItemType() {
        // Type 1 keeps items apart from JunkGroup's type 0 in the multi-type list.
        return TYPE;
    }

    public JunkGroup getGroup() {
        return group;
    }

    public String getName() {
        // A cache item is named by its package, an installation package by its own name.
        return cacheJunk != null ? cacheJunk.getPackageName() : apkJunk.getName();
    }

    public long getSize() {
        return cacheJunk != null ? cacheJunk.getSize() : apkJunk.getSize();
    }

    public boolean isChecked() {
        return cacheJunk != null ? cacheJunk.isChecked() : apkJunk.isChecked();
    }

    public void setChecked(boolean checked) {
        if (cacheJunk != null) {
            cacheJunk.setChecked(checked);
        } else {
            apkJunk.setChecked(checked);
        }
    }
}
