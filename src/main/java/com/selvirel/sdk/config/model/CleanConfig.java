package com.selvirel.sdk.config.model;

/**
 * The clean home's A/B settings.
 */
public class CleanConfig {

    /**
     * Defaults to 7200000 ms (two hours) when the config gives no value.
     */
    private long exposureTimeSpeedUp = 7200000L;

    /** The least time (ms) between two speed-up highlights on the home. */
    public long getExposureTimeSpeedUp() {
        return exposureTimeSpeedUp;
    }
}
