package com.selvirel.video.comp.api;

/**
 * Base of the real components registered with ComponentManager.
 */
public abstract class BaseComponent {
}
