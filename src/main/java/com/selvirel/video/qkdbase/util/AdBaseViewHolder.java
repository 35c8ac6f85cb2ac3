/*
 * Builds its item view in code: a FrameLayout holding an AdPersonalLayout card and a close text at
 * the top end. The IAdActionView setters forward to the card, and the visibility calls decide
 * which parts of the card show. setAdLoaded and the close button both act on the whole item view.
 */
package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * A feed list's ad item: an ad card with a close button; the item shows once its ad is loaded.
 */
public class AdBaseViewHolder extends RecyclerView.ViewHolder implements IAdActionView {

    protected final AdPersonalLayout card;
    private final TextView closeView;

    public AdBaseViewHolder(Context context) {
        // The root is created here, so itemView is that FrameLayout and the cast below holds.
        super(new FrameLayout(context));
        FrameLayout root = (FrameLayout) itemView;
        // Uses RecyclerView.LayoutParams because this is a list item: full width, with the height
        // of its content.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card = new AdPersonalLayout(context);
        root.addView(card);
        closeView = new TextView(context);
        closeView.setId(R.id.ad_close);
        closeView.setText("×");
        // Close hides the whole item, not just the card, and the item shows again only when
        // setAdLoaded(true) is called.
        closeView.setOnClickListener(v -> itemView.setVisibility(View.GONE));
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ViewGroup getCpcAdContainer() {
        return card.getCpcAdContainer();
    }

    public void setAdLoaded(boolean loaded) {
        // Uses GONE rather than INVISIBLE, so an unloaded ad takes no room in the list.
        itemView.setVisibility(loaded ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        card.setTitle(title);
    }

    public void setSource(String source) {
        card.setName(source);
    }

    public void setCoverImg(String url) {
        card.setCoverImg(url);
    }

    public void setCoverImgVisibility(boolean visible, boolean video) {
        // The cover shows only for a non-video ad, even when visible is true.
        card.setCoverImgVisibility(visible && !video);
    }

    public void setVideoView(View view) {
        card.setVideoView(view);
    }

    public void setPlayerVisibility(boolean visible) {
        // Cover and player are exclusive: the cover hides while the player shows.
        card.setCoverImgVisibility(!visible);
    }

    public void showAdLogo(boolean show, boolean pangolin) {
        if (show) {
            card.showAdLogo(pangolin);
        } else {
            // Hiding acts on the logo view directly; pangolin matters only when showing.
            card.getLogoView().setVisibility(View.GONE);
        }
    }

    public void setCloseVisibility(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDetailVisibility(boolean visible) {
        card.getDetail().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getClickLayout() {
        return card.getAdRoot();
    }

    public View getCoverView() {
        return card.getCoverView();
    }

    public View getTitleView() {
        return card.getTitleView();
    }

    @Override
    public View getDetail() {
        return card.getDetail();
    }

    @Override
    public void setDetailText(String text) {
        card.setDetailText(text);
    }
}
