package com.dhcw.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the BXM SDK's native render ad: loads one task ad for the slot (a load without a
 * slot fails), which the app draws into its own view.
 */
public class BDAdvanceNativeRenderAd {

    private final Activity activity;
    private final String slotId;
    private BDAdvanceNativeRenderListener listener;

    public BDAdvanceNativeRenderAd(Activity activity, ViewGroup adView, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setBdAdvanceNativeRenderListener(BDAdvanceNativeRenderListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        BDAdvanceBaseAppNative.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (slotId == null || slotId.isEmpty()) {
                listener.onAdFailed();
            } else {
                listener.onLoadAd(Collections.singletonList(new Item(activity, slotId)));
            }
        });
    }

    private static class Item extends BDAdvanceFeedItem implements BDAdvanceNativeRenderItem {

        private BDAdvanceNativeRenderListener.AdInteractionListener interaction;

        Item(Activity activity, String slotId) {
            super(activity, slotId);
        }

        @Override
        public String getTitle() {
            return "任务广告 " + slotId;
        }

        @Override
        public String getDescription() {
            return "看视频领奖励";
        }

        @Override
        void onTask(int type, String adCode) {
            if (interaction != null && !destroyed) {
                interaction.onClick(type, adCode);
            }
        }

        @Override
        public void registerViewForInteraction(View container, List<View> clickViews, BDAdvanceNativeRenderListener.AdInteractionListener listener) {
            interaction = listener;
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (destroyed) {
                        return;
                    }
                    listener.onAdClicked(view);
                    openTask(view);
                });
            }
            container.post(listener::onAdShow);
        }
    }
}
