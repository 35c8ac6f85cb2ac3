package com.selvirel.video.qkdbase.event;

/**
 * An ad was clicked (posted on the default EventBus).
 */
public class AdClickEvent {
}
