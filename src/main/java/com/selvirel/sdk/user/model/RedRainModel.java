package com.selvirel.sdk.user.model;

/**
 * The red-packet rain: shown or not, counting down to its start (seconds left), its page and
 * cover.
 */
public class RedRainModel {

    private boolean showRain;
    private boolean countDown;
    /**
     * Seconds left until the rain starts; it only means something while countDown is true.
     */
    private long lastTime;
    private String jumpUrl;
    private String coverUrl;

    public boolean isShowRain() {
        return showRain;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
