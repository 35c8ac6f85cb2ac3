package com.selvirel.sdk.user.model;

/**
 * The withdraw token, with the time it was received (server clock).
 */
public class QappTokenModel {

    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
