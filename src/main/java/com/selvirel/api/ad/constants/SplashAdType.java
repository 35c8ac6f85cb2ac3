package com.selvirel.api.ad.constants;

/**
 * When a splash ad shows.
 */
public enum SplashAdType {
    /**
     * The only value, so observers receive it with every splash callback.
     */
    APP_START
}
