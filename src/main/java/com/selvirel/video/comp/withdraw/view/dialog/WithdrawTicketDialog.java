/*
 * Shows a non-cancelable dialog for one ticket reward item, with its picture and a label. The
 * label shows either a coin amount or a withdrawal-ticket count, depending on the item type.
 * Building the dialog also clears the stored ticket item and sends a report event. The only way to
 * close it is the action button.
 */
package com.selvirel.video.comp.withdraw.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.DLog;
import com.selvirel.video.api.withdraw.bean.TicketModelResponse;
import com.selvirel.video.comp.withdraw.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import statistic.report.ReportUtil;

public class WithdrawTicketDialog extends BaseDialog {

    private String tag = getClass().getSimpleName();

    private SimpleDraweeView picView;
    private AppCompatTextView nameView;

    private TicketModelResponse.TicketModel.Item item;

    public WithdrawTicketDialog(@NonNull Context context, TicketModelResponse.TicketModel.Item item) {
        super(context, R.style.DialogTransparent);
        this.item = item;
        // The view is built here in the constructor, so item must be assigned before initView
        // reads it.
        initView(context);
        DLog.debug("WithdrawTicketFragment", "弹窗显示清空存储");
        // Every construction overwrites the stored ticket item. This happens before the dialog is
        // shown, whether or not show is later called.
        MmkvUtil.getInstance().putString("key_withdraw_ticket_item", "");
        ReportUtil.create(3037).put("action", "2").report();
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_ticket, null);
        picView = contentView.findViewById(R.id.iv_pic);
        nameView = contentView.findViewById(R.id.tv_name);
        // A null item leaves the picture and label as the layout defines them.
        if (item != null) {
            picView.setImageURI(item.getPic());
            // Type 0 shows the coin value multiplied by the A/B test coin rate, and type 1 shows
            // the ticket count. Any other type keeps the layout's label text.
            if (item.getType() == 0) {
                nameView.setText(String.format("%s金币", item.getCoin() * AbTestManager.getInstance().getCoinRate()));
            } else if (item.getType() == 1) {
                nameView.setText(String.format("%s提现券", item.getTickets()));
            }
        }
        contentView.findViewById(R.id.tv_action).setOnClickListener(view -> dismiss());
        setContentView(contentView);
        // Back presses and outside touches do not close the dialog, so the tv_action click
        // listener above is the only dismissal path.
        setCancelable(false);
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public int getPriority() {
        return 4100;
    }
}
