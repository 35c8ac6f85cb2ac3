package com.selvirel.video.qkdbase.event;

/**
 * Posted when a WeChat cache clean has finished, so the WeChat junk shown elsewhere is read again.
 */
public class WechatCleanCacheFinishEvent {
}
