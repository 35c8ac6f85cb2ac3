package com.selvirel.video.qkdbase.event;

/**
 * Posted when a withdraw unlock task is done or coins come in, so the withdraw pages reload their
 * steps and the balance.
 */
public class TaskStatusEvent {
}
