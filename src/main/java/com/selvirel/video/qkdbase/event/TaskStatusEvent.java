package com.selvirel.video.qkdbase.event;

/**
 * Posted when a withdraw unlock task is done, so the withdraw pages reload their steps.
 */
public class TaskStatusEvent {
}
