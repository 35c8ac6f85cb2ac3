package com.selvirel.sdk.video.model;

/**
 * One video of a feed.
 */
public class VideoItemModel {
}
