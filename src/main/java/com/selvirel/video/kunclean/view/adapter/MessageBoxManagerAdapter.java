/*
 * Shows one row per app group, with the app's icon and name, a checkbox and a label that is
 * visible only while the group is checked. Toggling the checkbox updates the group, shows or hides
 * the label at once, and then reports the row position and new state to a listener on a later pass
 * of the message loop.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.model.MessageBoxGroup;

import java.util.List;

public class MessageBoxManagerAdapter extends BaseMultiItemQuickAdapter {
    public static final int TYPE_APP = 0;
    public static final int TYPE_CONTENT = 1;
    private static final String TAG = MessageBoxManagerAdapter.class.getSimpleName();
    private OnCheckedChangeListener checkedChangeListener;

    public MessageBoxManagerAdapter(List data) {
        super(data);
        // Only app rows have a layout registered, so every item in the list must report TYPE_APP.
        addItemType(TYPE_APP, R.layout.item_message_box_app);
    }

    public void setAdapterCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        convertEntity(helper, (MultiItemEntity) item);
    }

    protected void convertEntity(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_APP:
                final MessageBoxGroup group = (MessageBoxGroup) item;
                // The checked state drives both the checkbox and the visibility of tv_hide, so the
                // two always match after a bind.
                helper.setImageDrawable(R.id.iv_app_icon, group.getAppIcon())
                        .setText(R.id.tv_app_name, group.getAppName())
                        .setChecked(R.id.cb_check_status, group.isChecked())
                        .setVisible(R.id.tv_hide, group.isChecked());
                helper.setOnCheckedChangeListener(R.id.cb_check_status, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        // The group is read from the data list at the holder's current position,
                        // not from the bound item, so the change follows the row now shown.
                        MessageBoxGroup g = (MessageBoxGroup) getData().get(helper.getLayoutPosition());
                        if (g.isChecked() != isChecked) {
                            g.setChecked(isChecked);
                            // The label is changed directly on the holder, so the row needs no
                            // rebind to show the new state.
                            helper.setVisible(R.id.tv_hide, isChecked);
                            buttonView.post(() -> {
                                if (checkedChangeListener != null) {
                                    // The position is read when the posted runnable runs, not when
                                    // the box was clicked, so it reflects any layout change in
                                    // between.
                                    checkedChangeListener.onItemChecked(helper.getLayoutPosition(), isChecked);
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public interface OnCheckedChangeListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
