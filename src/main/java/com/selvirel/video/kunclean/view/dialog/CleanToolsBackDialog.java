/*
 * Shows a modal dialog with a message, two buttons and an ad view. showContent sets the button
 * labels and the message, and colours the first run of digits in the message. Either button
 * dismisses the dialog first and then calls the matching listener method with this dialog. The
 * base-dialog hooks give no constraint object, always allow showing, and return a fixed priority.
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
import com.selvirel.api.ad.model.AdOptions;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.util.text.Spans;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CleanToolsBackDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Matches a run of one or more ASCII digits. The compiled pattern is shared by all instances.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");
    private OnDialogListener dialogListener;
    private TextView contentText;
    private final TextView giveUpButton;
    private final TextView savePowerButton;

    public CleanToolsBackDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_save_power_back);
        // Touches outside the dialog do not close it, so the buttons are the way out for a touch.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -2 is WRAP_CONTENT for both width and height. The transparent window background lets
            // the layout's own shape show through.
            window.setLayout(-2, -2);
        }
        contentText = findViewById(R.id.tvContent);
        giveUpButton = findViewById(R.id.tvGiveUp);
        giveUpButton.setOnClickListener(this);
        savePowerButton = findViewById(R.id.tvSavePower);
        savePowerButton.setOnClickListener(this);

        // The ad area in the layout is bound under the ad key "clean_break", with null passed as
        // the third argument.
        ComponentManager.getInstance().getApi(IAdQkdApi.class).bindAdViewOptions((IAdView) findViewById(R.id.adView), new AdOptions().setAdKey("clean_break"), null);
    }

    public void showContent(String content, String savePowerText, String giveUpText) {
        savePowerButton.setText(savePowerText);
        giveUpButton.setText(giveUpText);
        // Highlights the first number in the content
        Matcher matcher = NUMBER_PATTERN.matcher(content);
        // Only the first match is coloured. For example, with "可多用25分钟" the text "可多用" stays
        // plain, "25" is coloured and "分钟" stays plain. An empty prefix or suffix is skipped, and
        // text with no digits is set as it is. content must not be null.
        if (matcher.find()) {
            Spans.Builder builder = Spans.newBuilder();
            if (matcher.start() > 0) {
                builder.append(content.substring(0, matcher.start()));
            }
            builder.append(content.substring(matcher.start(), matcher.end()))
                    .textColor(ContextCompat.getColor(getContext(), R.color.color_00c882));
            if (matcher.end() < content.length()) {
                builder.append(content.substring(matcher.end()));
            }
            contentText.setText(builder.build());
        } else {
            contentText.setText(content);
        }
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        // Returns no constraint object for the base dialog framework.
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public int getPriority() {
        // Uses the same fixed priority as SavePowerBackDialog.
        return 1048577;
    }

    public void setDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvGiveUp) {
            // The dialog is dismissed before the callback runs, so the listener sees it already
            // closed and can show something else.
            dismiss();
            if (dialogListener != null) {
                dialogListener.onGiveUp(this);
            }
        } else if (v.getId() == R.id.tvSavePower) {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onSavePower(this);
            }
        }
    }

    public interface OnDialogListener {
        void onSavePower(CleanToolsBackDialog dialog);

        void onGiveUp(CleanToolsBackDialog dialog);
    }
}
