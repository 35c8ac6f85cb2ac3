/*
 * Keeps only the app id for init; every other builder option here returns the builder without
 * storing it, whereas the real SDK's builder records it.
 */
package com.ttshell.sdk.api.config;

/**
 * Stand-in for the Pangle SDK's init options; the stand-in reads only the app id.
 */
public class TTObConfig {

    private final String appId;

    private TTObConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {

        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String name) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public TTObConfig build() {
            return new TTObConfig(appId);
        }
    }
}
