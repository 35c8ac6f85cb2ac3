package com.selvirel.video.comp.api;

/**
 * The root of every component API that ComponentManager hands out.
 */
public interface IComponentApi {
}
