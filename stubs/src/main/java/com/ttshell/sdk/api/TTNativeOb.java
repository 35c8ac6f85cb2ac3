package com.ttshell.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import com.ttshell.sdk.api.model.TTObImage;

import java.util.List;

/**
 * Stand-in for a Pangle native ad: its texts, images, kind and the views that take its clicks.
 */
public interface TTNativeOb {

    String getTitle();

    String getDescription();

    String getSource();

    TTObImage getIcon();

    List<TTObImage> getImageList();

    /** 2 small image, 3 large image, 4 group, 5 video, 15 vertical video, 16 vertical image. */
    int getImageMode();

    /** 2 browser, 3 landing page, 4 download, 5 dial. */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, ObInteractionListener listener);

    void setDownloadListener(TTObAppDownloadListener listener);

    interface ObInteractionListener {
        void onObClicked(View view, TTNativeOb ob);

        void onObCreativeClick(View view, TTNativeOb ob);

        void onObShow(TTNativeOb ob);
    }
}
