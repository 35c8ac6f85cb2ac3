/*
 * Renders a two-level junk list through the library's multi-type adapter: each entry's type picks
 * its layout and convert fills the row. Group rows toggle expansion and their own check, and child
 * rows toggle their check. Both then redraw the whole list and tell the optional listener.
 */
package com.selvirel.video.kunclean.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.model.JunkGroup;
import com.selvirel.video.kunclean.model.JunkItem;

import java.util.List;

/**
 * The junk scan list: each group (size, scanning mark, check box) opens and closes on a click
 * and its items follow it. Checking a group checks all its items.
 */
public class RemoveJunkAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /** A check mark has changed. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged();
    }

    private OnCheckedChangeListener checkedChangeListener;

    public RemoveJunkAdapter(List<MultiItemEntity> data) {
        super(data);
        // Maps each entry type to its row layout; convert treats every entry as either a JunkGroup
        // or a JunkItem.
        addItemType(JunkGroup.TYPE, R.layout.item_junk_group);
        addItemType(JunkItem.TYPE, R.layout.item_junk_child);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof JunkGroup) {
            JunkGroup group = (JunkGroup) item;
            // While a group is scanning, the spinner shows in place of its check box, so it cannot
            // be checked until scanning ends; the arrow points up when the group is expanded.
            helper.setImageResource(R.id.junk_group_icon, group.iconRes)
                    .setText(R.id.junk_group_title, group.title)
                    .setText(R.id.junk_group_size, StringUtils.formatSize(group.size))
                    .setVisible(R.id.junk_group_progress, group.scanning)
                    .setVisible(R.id.junk_group_check, !group.scanning)
                    .setChecked(R.id.junk_group_check, group.isChecked())
                    .setImageResource(R.id.junk_group_arrow, group.isExpanded() ? R.drawable.check_in_arrow_30_up : R.drawable.check_in_arrow_30_down);
            helper.itemView.setOnClickListener(v -> {
                // The position is read at click time, not bind time, because expanding or
                // collapsing a group above shifts the rows below it.
                int position = helper.getLayoutPosition();
                if (group.isExpanded()) {
                    collapse(position, false, true);
                } else {
                    expand(position, false, true);
                }
            });
            helper.getView(R.id.junk_group_check).setOnClickListener(v -> {
                group.setChecked(!group.isChecked());
                changed();
            });
        } else {
            JunkItem junk = (JunkItem) item;
            helper.setText(R.id.junk_item_name, junk.getName())
                    .setText(R.id.junk_item_size, StringUtils.formatSize(junk.getSize()))
                    .setChecked(R.id.junk_item_check, junk.isChecked());
            helper.getView(R.id.junk_item_check).setOnClickListener(v -> {
                junk.setChecked(!junk.isChecked());
                changed();
            });
        }
    }

    /**
     * Rebinds every row, not just the clicked one, so a group's box and its items' boxes show the
     * change together; the listener may be unset.
     */
    private void changed() {
        notifyDataSetChanged();
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged();
        }
    }
}
