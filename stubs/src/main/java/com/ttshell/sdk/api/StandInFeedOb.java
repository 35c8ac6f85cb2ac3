/*
 * Returns fixed texts and image addresses built from the slot id, with image mode 3 and
 * interaction type 3. registerViewForInteraction sets click listeners on the given views and posts
 * the show to the container; a null listener wires nothing.
 */
package com.ttshell.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ttshell.sdk.api.model.TTObImage;

import java.util.Collections;
import java.util.List;

/**
 * A stand-in feed ad: a large-image landing-page ad titled after its slot. Clicks on the views
 * the app registers are reported, and the show once the ad's container is on screen.
 */
class StandInFeedOb implements TTDrawFeedOb {

    private final Context context;
    private final String slotId;

    StandInFeedOb(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    @Override
    public String getTitle() {
        return "广告 " + slotId;
    }

    @Override
    public String getDescription() {
        return "广告位 " + slotId + " 的广告";
    }

    @Override
    public String getSource() {
        return "广告主";
    }

    @Override
    public TTObImage getIcon() {
        return new TTObImage("https://ads.standin/" + slotId + "/icon.png");
    }

    @Override
    public List<TTObImage> getImageList() {
        return Collections.singletonList(new TTObImage("https://ads.standin/" + slotId + "/cover.png"));
    }

    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, ObInteractionListener listener) {
        if (listener == null) {
            return;
        }
        for (View v : clickViews) {
            if (v != null) {
                v.setOnClickListener(view -> listener.onObClicked(view, this));
            }
        }
        for (View v : creativeViews) {
            if (v != null) {
                v.setOnClickListener(view -> listener.onObCreativeClick(view, this));
            }
        }
        container.post(() -> listener.onObShow(this));
    }

    @Override
    public void setDownloadListener(TTObAppDownloadListener listener) {
        // A landing-page ad downloads nothing.
    }

    @Override
    public View getObView() {
        TextView view = new TextView(context);
        view.setText(getTitle());
        return view;
    }

    @Override
    public void setVideoObListener(VideoObListener listener) {
        // An image ad plays no video.
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
