package com.selvirel.api.ad.model;

/**
 * What an ad is asked for with.
 */
public class AdOptions {
}
