package com.selvirel.api.ad.listener;

/**
 * Callbacks of the ad component (IOnKaAdListener).
 */
public interface IOnKaAdListener {
}
