package com.selvirel.video.qkdbase.util;

import android.content.Context;

/**
 * The ad item of the video feed list.
 */
public class AdListViewHolder extends AdBaseViewHolder {

    /**
     * Takes its whole layout and behaviour from AdBaseViewHolder.
     */
    public AdListViewHolder(Context context) {
        super(context);
    }
}
