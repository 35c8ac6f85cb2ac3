package com.selvirel.video.qkdbase.ad.listener;

/**
 * What a feed ad in a list tells the list.
 */
public interface OnAdActionListener {
}
