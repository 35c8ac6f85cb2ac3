package com.dhcw.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for what the BXM floating icon and button ads share: the ad draws itself into the
 * app's container as a labelled view, reports its show, and on a click reports it and opens its
 * task. A load without a slot fails.
 */
abstract class BDAdvanceIconAd extends BDAdvanceBaseAppNative {

    private final ViewGroup container;
    private BDAppNativeOnClickListener clickListener;
    View adView;

    BDAdvanceIconAd(Activity activity, ViewGroup container, String slotId) {
        super(activity, slotId);
        this.container = container;
    }

    abstract void onShown();

    abstract void onClicked();

    abstract void onFailed();

    public void setBdAppNativeOnClickListener(BDAppNativeOnClickListener listener) {
        clickListener = listener;
    }

    @Override
    void onTask(int type, String adCode) {
        if (clickListener != null) {
            clickListener.onClick(type, adCode);
        }
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (slotId == null || slotId.isEmpty() || container == null) {
                onFailed();
                return;
            }
            TextView view = new TextView(container.getContext());
            view.setText("福利 " + slotId);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(255, 152, 0));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> {
                onClicked();
                openTask(v);
            });
            container.removeAllViews();
            container.addView(view);
            adView = view;
            onShown();
        });
    }
}
