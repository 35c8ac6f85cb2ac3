package com.selvirel.api.ad.listener;

import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;

/**
 * What a feed ad in a list tells the list.
 */
public interface OnFeedAdActionListener extends OnAdActionListener {
}
