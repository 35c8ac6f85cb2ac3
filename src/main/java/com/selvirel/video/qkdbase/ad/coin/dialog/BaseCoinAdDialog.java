/*
 * Builds the coin dialog from DialogOptions in its constructor; the flow then adjusts it through
 * the setters before show. show posts a TaskStatusEvent, fills the ad area when a placement was
 * set, and starts a once-a-second countdown if one was set. The countdown and the centre button
 * both end in clickCenter, which stops the tick, dismisses and tells the listener. The close
 * button dismisses and reports onClose instead. The button text is rebuilt from buttonText and
 * countDown whenever either changes.
 */
package com.selvirel.video.qkdbase.ad.coin.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The coin dialog: the coins won, a button (a video, the next round, a guide, or a countdown that
 * presses it), a close button and the ad area of its placement.
 */
public class BaseCoinAdDialog extends BaseDialog {

    public interface CoinAdDialogListener {
        void onClose();

        /** isCountDown: the countdown pressed the button. */
        void onCenterButtonClick(boolean isCountDown);

        void onSecondButtonClick();
    }

    private final CoinDialogManager.DialogOptions options;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView button;
    private final ViewGroup adContainer;
    private CoinAdDialogListener listener;
    private String buttonText;
    private boolean showGuide;
    private int countDown;
    private AdPlot coinPlot;

    /**
     * Runs every second while the countdown lasts. At zero it presses the button only when the
     * options ask for auto close; otherwise the button just shows its plain text. For example,
     * setCountDown(3) shows "text(3s)", then 2s, then 1s, then the plain text.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countDown--;
            updateButton();
            if (countDown > 0) {
                button.postDelayed(this, 1000);
            } else if (options.isAutoClose()) {
                clickCenter(true);
            }
        }
    };

    public BaseCoinAdDialog(Activity activity, boolean isLast, CoinDialogManager.DialogOptions options) {
        super(activity, R.style.DialogTransparent);
        this.options = options;
        setContentView(R.layout.dialog_coin_ad);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.coin_dialog_title);
        subtitleView = findViewById(R.id.coin_dialog_subtitle);
        button = findViewById(R.id.coin_dialog_button);
        adContainer = findViewById(R.id.coin_dialog_ad);
        if (options.getTitleText() != null) {
            titleView.setText(options.getTitleText());
        } else {
            // Without a set title, the last dialog shows the doubled amount and a front dialog
            // shows the larger of the coin and base amounts; coin 0 and base 50 gives 50.
            int coins = isLast ? options.getMultipleAmount() : Math.max(options.getCoinAmount(), options.getBaseCoin());
            titleView.setText(CoinDialogUtil.getTitleText(coins));
        }
        if (!TextUtils.isEmpty(options.getSubtitleText())) {
            subtitleView.setText(options.getSubtitleText());
            subtitleView.setVisibility(View.VISIBLE);
            // The pulse scales the subtitle to 110% about its centre and back, each half taking
            // 500 ms, without end.
            if (options.isAwardExtraAnima()) {
                ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                pulse.setDuration(500);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setRepeatCount(Animation.INFINITE);
                subtitleView.startAnimation(pulse);
            }
        }
        buttonText = options.getConfirmText();
        updateButton();
        button.setOnClickListener(v -> clickCenter(false));
        findViewById(R.id.coin_dialog_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    private void clickCenter(boolean isCountDown) {
        // Removing the tick first keeps a pending countdown from pressing the button a second time
        // after a manual press.
        button.removeCallbacks(tick);
        dismiss();
        if (listener != null) {
            listener.onCenterButtonClick(isCountDown);
        }
    }

    private void updateButton() {
        button.setText(countDown > 0 ? buttonText + "(" + countDown + "s)" : buttonText);
    }

    public void setCoinAdDialogListener(CoinAdDialogListener listener) {
        this.listener = listener;
    }

    public void setButtonText(String text) {
        buttonText = text;
        updateButton();
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    /** The last dialog of a flow: the button only goes on earning. */
    public void setLastStyle(boolean lastStyle) {
        // The selected state lets the layout style the button differently; it does not change what
        // a press does.
        button.setSelected(lastStyle);
    }

    /** The placement of the dialog's ad; the scene is the one the flow came from. */
    public void setAdPlot(AdPlot coinPlot, AdPlot scene) {
        // A null placement leaves the ad area empty when show runs.
        this.coinPlot = coinPlot;
    }

    public void setCountDown(int seconds) {
        // Must be called before show for the countdown to run, since only show starts the tick.
        countDown = seconds;
        updateButton();
    }

    public void setCoinAmount(int coins) {
        titleView.setText(CoinDialogUtil.getTitleText(coins));
    }

    @Override
    public void show() {
        super.show();
        // The coins it shows are in: the withdraw pages reload the balance.
        EventBus.getDefault().post(new TaskStatusEvent());
        if (coinPlot != null) {
            // The ad loads only when show is called, so setAdPlot has to come first.
            ComponentManager.getInstance().getApi(IAdQkdApi.class).loadAdInContainer(adContainer, coinPlot, 0, null);
        }
        if (countDown > 0) {
            button.postDelayed(tick, 1000);
        }
    }
}
