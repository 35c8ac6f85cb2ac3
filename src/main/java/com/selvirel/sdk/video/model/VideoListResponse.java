package com.selvirel.sdk.video.model;

import com.selvirel.sdk.Response;

/**
 * A page of videos of a channel.
 */
public class VideoListResponse extends Response {
}
