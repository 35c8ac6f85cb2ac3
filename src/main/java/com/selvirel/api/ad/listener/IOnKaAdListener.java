package com.selvirel.api.ad.listener;

import com.selvirel.video.qkdbase.manager.KaAdManager;

/**
 * Result of an incentive ("KA") ad: completed with its task, failed, or not shown.
 */
public interface IOnKaAdListener extends KaAdManager.OnAdResultListener {
}
