package com.kuaishou.live.audience.kwai;

/**
 * Live feature settings of the app.
 */
public class LiveConfig {
}
