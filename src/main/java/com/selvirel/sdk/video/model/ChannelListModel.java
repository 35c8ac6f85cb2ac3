package com.selvirel.sdk.video.model;

/**
 * The video channels; the one opened first.
 */
public class ChannelListModel {

    private int defaultChannelId;

    /**
     * Stays 0 when the data does not set it.
     */
    public int getDefaultChannelId() {
        return defaultChannelId;
    }
}
