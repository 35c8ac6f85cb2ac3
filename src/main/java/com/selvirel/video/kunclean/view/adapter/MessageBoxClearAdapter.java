/*
 * Shows a list of per-app message groups and their messages, built from a flat data list that
 * holds group rows and, when a group is expanded, its message rows right after it. Group rows show
 * the app, a message count and an expand arrow. Tapping a group row expands or collapses it, and
 * its checkbox writes the checked state back to the group and then tells a listener. Tapping a
 * message row fires the message's PendingIntent and removes the message from both the flat list
 * and its group. It then refreshes the whole list and passes the removed message to a click
 * listener.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.app.PendingIntent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.model.MessageBoxGroup;
import com.selvirel.video.qkdbase.model.MessageBoxItem;

import java.util.List;

/**
 * The data list must hold MultiItemEntity objects: MessageBoxGroup for TYPE_TITLE rows and
 * MessageBoxItem for TYPE_CONTENT rows, because convertEntity casts by view type.
 */
public class MessageBoxClearAdapter extends BaseMultiItemQuickAdapter {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    private static final String TAG = MessageBoxClearAdapter.class.getSimpleName();
    private OnCheckedChangeListener checkedChangeListener;
    private OnCustomItemClickListener customItemClickListener;

    /**
     * The given list becomes the adapter's live data; each view type is tied to its row layout
     * here, so a new type needs both a constant and an addItemType call.
     */
    public MessageBoxClearAdapter(List data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.item_message_box_title);
        addItemType(TYPE_CONTENT, R.layout.item_message_box_content);
    }

    public void setAdapterCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setCustomItemClickListener(OnCustomItemClickListener listener) {
        this.customItemClickListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // The raw-typed base adapter passes Object, so every item must be a MultiItemEntity or
        // this cast throws.
        convertEntity(helper, (MultiItemEntity) item);
    }

    protected void convertEntity(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // The branch follows the holder's view type, which the base adapter took from the item's
        // type, so it matches the cast below.
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                final MessageBoxGroup group = (MessageBoxGroup) item;
                // The count gets the suffix "条", so 5 shows as "5条". The arrow points up when the
                // group is expanded and down when it is collapsed.
                helper.setImageDrawable(R.id.iv_app_icon, group.getAppIcon())
                        .setText(R.id.tv_app_name, group.getAppName())
                        .setText(R.id.tv_message_count, group.getMessageCount() + "条")
                        .setImageResource(R.id.iv_expand_status, group.isExpanded() ? R.drawable.check_in_arrow_30_up : R.drawable.check_in_arrow_30_down)
                        .setChecked(R.id.cb_check_status, group.isChecked());
                // The position is stored on the view at bind time, but the click reads the current
                // layout position so that rows shifted without a rebind are handled.
                helper.itemView.setTag(helper.getLayoutPosition());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getLayoutPosition();
                        // The base adapter's collapse and expand are called with animation off,
                        // using the row's current position so that they find the right group.
                        if (group.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                helper.setOnCheckedChangeListener(R.id.cb_check_status, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        // The group is read again from the data list at the current position
                        // rather than taken from the bound item, so the change lands on the row
                        // now shown.
                        MessageBoxGroup g = (MessageBoxGroup) getData().get(helper.getLayoutPosition());
                        // Only a real change of state updates the model and notifies the listener,
                        // so setting the same value again does nothing.
                        if (g.isChecked() != isChecked) {
                            g.setChecked(isChecked);
                            // Posting runs the listener after the current checked-change event has
                            // finished, not inside it, so the listener can safely trigger a
                            // rebind.
                            buttonView.post(() -> {
                                if (checkedChangeListener != null) {
                                    checkedChangeListener.onCheckedStateChanged();
                                }
                            });
                        }
                    }
                });
                break;
            case TYPE_CONTENT:
                MessageBoxItem messageBox = (MessageBoxItem) item;
                helper.setText(R.id.tv_title, messageBox.getTitle())
                        .setText(R.id.tv_time, DateAndTimeUtils.getInstance().formatTime(messageBox.getTime()))
                        .setText(R.id.tv_content, messageBox.getContent());
                helper.itemView.setTag(helper.getLayoutPosition());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position comes from the holder's current layout position; the click
                        // handler depends on it matching the item in getData().
                        int position = helper.getLayoutPosition();
                        MessageBoxItem item = (MessageBoxItem) getData().get(position);
                        PendingIntent pendingIntent = item.getPendingIntent();
                        try {
                            // If the PendingIntent has been cancelled, the stack trace is printed
                            // and the row is still removed below.
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        // The row leaves the flat list first and then its group, so the group's
                        // count shown after notifyDataSetChanged rebinds the rows already excludes
                        // it.
                        getData().remove(position);
                        removeFromGroup(item);
                        notifyDataSetChanged();
                        if (customItemClickListener != null) {
                            customItemClickListener.onItemClick(item);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Finds the group with the same package name. If the group has only this item, the group row
     * is removed too; otherwise the sub-item that is this same item is removed.
     */
    private void removeFromGroup(MessageBoxItem item) {
        // The size is read once; this is fine because the loop breaks right after any removal,
        // before the shorter list is indexed again.
        int size = getData().size();
        MultiItemEntity multiItemEntity;
        for (int i = 0; i < size; i++) {
            multiItemEntity = (MultiItemEntity) getData().get(i);
            // Groups are matched by package name; message rows in the list are skipped by the
            // instanceof check.
            if (multiItemEntity instanceof MessageBoxGroup && ((MessageBoxGroup) multiItemEntity).getPackageName().equals(item.getPackageName())) {
                // With one sub-item, e.g. the message just tapped, the group is emptied and its
                // row removed. With three, only the same instance (compared by reference) is
                // removed, leaving two and keeping the group row.
                if (((MessageBoxGroup) multiItemEntity).getSubItems().size() == 1) {
                    ((MessageBoxGroup) multiItemEntity).removeSubItem(0);
                    getData().remove(i);
                } else if (((MessageBoxGroup) multiItemEntity).getSubItems().size() > 1) {
                    for (Object messageBoxItem : ((MessageBoxGroup) multiItemEntity).getSubItems()) {
                        if (messageBoxItem == item) {
                            ((MessageBoxGroup) multiItemEntity).removeSubItem((MessageBoxItem) messageBoxItem);
                            break;
                        }
                    }
                }
                // Only the first group with a matching package is handled; the search ends there
                // even if no sub-item matched.
                break;
            }
        }
    }

    public interface OnCustomItemClickListener {
        void onItemClick(MessageBoxItem item);
    }

    public interface OnCheckedChangeListener {
        void onCheckedStateChanged();
    }
}
