package com.selvirel.sdk.config.model;

/**
 * The ad config of the cold start.
 */
public class AdConfigModel2 {
}
