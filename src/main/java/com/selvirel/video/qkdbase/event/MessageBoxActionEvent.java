package com.selvirel.video.qkdbase.event;

/**
 * Posted by the notification box when its captured notifications change.
 */
public class MessageBoxActionEvent {
}
