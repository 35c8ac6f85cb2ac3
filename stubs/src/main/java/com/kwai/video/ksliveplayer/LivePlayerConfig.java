/* Stand-in for the live player SDK (com.kwai.video.ksliveplayer). */
package com.kwai.video.ksliveplayer;

public class LivePlayerConfig {
    public String appId;
    public String appVersion;
    public String deviceId;
}
