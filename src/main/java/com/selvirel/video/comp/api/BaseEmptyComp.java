package com.selvirel.video.comp.api;

/**
 * Base of the do-nothing components ComponentManager falls back on when no real one is registered.
 */
public abstract class BaseEmptyComp {
}
