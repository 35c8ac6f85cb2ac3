package com.selvirel.sdk.config;

/**
 * Posted when the cold-start config from the backend has been loaded.
 */
public class ColdStartEvent {
}
