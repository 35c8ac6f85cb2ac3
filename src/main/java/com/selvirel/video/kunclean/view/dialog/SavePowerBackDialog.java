/*
 * Shows a dialog on going back that tells the user how many extra minutes of use were gained, with
 * the number coloured, and asks whether to give up. Statistic event 3017 is reported when the
 * dialog is built (status "0"), on give up (status "1", with the type) and on save power (status
 * "2"). Give up dismisses the dialog and calls the listener; save power only reports and
 * dismisses.
 */
package com.selvirel.video.kunclean.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.util.text.Spans;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import statistic.report.ReportUtil;

public class SavePowerBackDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Used only as the "type" value in the give-up report.
     */
    private int type;
    private TextView contentView;
    /**
     * Defaults to 0, so the message reads 0 minutes until setMinutes is called.
     */
    private int minutes;
    private OnGiveUpListener giveUpListener;

    public SavePowerBackDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_save_power_back);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(-2, -2);
        }
        contentView = findViewById(R.id.tvContent);
        findViewById(R.id.tvGiveUp).setOnClickListener(this);
        findViewById(R.id.tvSavePower).setOnClickListener(this);
        // At this point minutes is still 0; setMinutes rebuilds the text with the real value.
        updateContent();
        // Reported when the dialog is built, not when it is shown, so building a dialog without
        // showing it still counts.
        ReportUtil.create(3017).put("action", "7").put("status", "0").report();
        ComponentManager.getInstance().getApi(IAdQkdApi.class).bindAdPlotView(AdPlot.CLEAN_POWER_BACK, (IAdView) findViewById(R.id.adView));
    }

    private void updateContent() {
        // Skips the rebuild if the view is missing, so calling setMinutes stays harmless in that
        // state.
        if (getContext() == null || contentView == null) {
            return;
        }
        // For minutes = 15, the text reads "优化后手机可多用15分钟，确定要放弃吗？" with "15" coloured.
        Spans content = Spans.newBuilder()
                .append("优化后手机可多用")
                .append("" + minutes).textColor(ContextCompat.getColor(getContext(), R.color.color_00c882))
                .append("分钟，确定要放弃吗？")
                .build();
        contentView.setText(content);
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
        updateContent();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGiveUpListener(OnGiveUpListener listener) {
        this.giveUpListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvGiveUp) {
            // Only the give-up report carries the type, as a string, e.g. type 2 becomes "2".
            ReportUtil.create(3017)
                    .put("action", "7")
                    .put("status", "1")
                    .put("type", "" + type)
                    .report();
            dismiss();
            if (giveUpListener != null) {
                giveUpListener.onGiveUp();
            }
        } else if (v.getId() == R.id.tvSavePower) {
            // Save power reports and dismisses but calls no listener, so the caller is not told
            // about this choice.
            ReportUtil.create(3017)
                    .put("action", "7")
                    .put("status", "2")
                    .report();
            dismiss();
        }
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
        return 1048577;
    }

    public interface OnGiveUpListener {
        void onGiveUp();
    }
}
