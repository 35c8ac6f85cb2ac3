package com.selvirel.video.kunclean.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A kind of junk in the scan list (cache, installation packages) with its items; size is what
 * the scan has found of it so far, scanning is true until its scan is done.
 */
public class JunkGroup extends AbstractExpandableItem<JunkItem> implements MultiItemEntity {

    /**
     * Row type of groups in the multi-type list; items use 1.
     */
    public static final int TYPE = 0;

    public final String title;
    public final int iconRes;
    public long size;
    public boolean scanning = true;

    public JunkGroup(String title, int iconRes, long size) {
        this.title = title;
        this.iconRes = iconRes;
        this.size = size;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    /** The group counts as checked while any of its items is. */
    public boolean isChecked() {
        // mSubItems is null until items are added. A group without items counts as unchecked.
        if (mSubItems != null) {
            for (JunkItem item : mSubItems) {
                if (item.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks or clears every item, which marks or unmarks its junk for the clean.
     */
    public void setChecked(boolean checked) {
        if (mSubItems != null) {
            for (JunkItem item : mSubItems) {
                item.setChecked(checked);
            }
        }
    }

    /**
     * The sum of the checked items' sizes. It can be less than size, which counts everything
     * found.
     */
    public long getCheckedSize() {
        long checked = 0;
        if (mSubItems != null) {
            for (JunkItem item : mSubItems) {
                checked += item.isChecked() ? item.getSize() : 0;
            }
        }
        return checked;
    }
}
