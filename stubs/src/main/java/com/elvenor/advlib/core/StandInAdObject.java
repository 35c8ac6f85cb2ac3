package com.elvenor.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenor.advlib.ui.front.InciteADActivity;

/**
 * A stand-in CPC ad: an image ad titled after its slot, shown as a text view in the container
 * given; a reward video plays on InciteADActivity.
 */
public class StandInAdObject implements IMultiAdObject {

    private final Context context;
    private final AdRequestParam param;
    CPCBindHelper.AdStateListener stateListener;

    StandInAdObject(Context context, AdRequestParam param) {
        this.context = context;
        this.param = param;
    }

    private TextView show(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText(convert2ICliBundle().title);
        view.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(view);
        return view;
    }

    @Override
    public void bindView(ViewGroup container, ADEventListener listener) {
        TextView view = show(container);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
            if (stateListener != null) {
                stateListener.onAdStateChanged(6, new Bundle());
            }
        });
        if (listener != null) {
            container.post(listener::onADExposed);
        }
    }

    @Override
    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        TextView view = show(container);
        view.setOnClickListener(v -> listener.onObClicked());
        container.post(listener::onObShow);
    }

    @Override
    public void showRewardVideo(Activity activity) {
        InciteADActivity.playing = param;
        activity.startActivity(new Intent(activity, InciteADActivity.class)
                .putExtra(InciteADActivity.EXTRA_SLOT, param.slotId));
    }

    @Override
    public ICliBundle convert2ICliBundle() {
        ICliBundle bundle = new ICliBundle();
        bundle.title = "广告 " + param.slotId;
        bundle.content = param.slotId;
        bundle.DataContent = param.adType == 4 ? 4 : 1;
        bundle.bmpurlarr = new String[]{"https://ads.standin/" + param.slotId + "/cover.png"};
        bundle.onClickURL = "https://ads.standin/" + param.slotId;
        bundle.tbundle = new Bundle();
        bundle.tbundle.putInt("interaction_type", 1);
        return bundle;
    }

    /** The reward listener of the video InciteADActivity plays. */
    public static AdRequestParam.ADRewardVideoListener rewardListener(AdRequestParam param) {
        return param.rewardListener;
    }
}
