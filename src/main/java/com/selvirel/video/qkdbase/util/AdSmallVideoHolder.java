package com.selvirel.video.qkdbase.util;

import android.content.Context;

/**
 * The ad card of the small-video feed.
 */
public class AdSmallVideoHolder extends AdBaseViewHolder {

    /**
     * Adds nothing to AdBaseViewHolder but a type of its own.
     */
    public AdSmallVideoHolder(Context context) {
        super(context);
    }
}
