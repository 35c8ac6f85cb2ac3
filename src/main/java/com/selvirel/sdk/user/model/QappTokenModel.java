package com.selvirel.sdk.user.model;

import com.selvirel.util.LocaleTimeTask;

/**
 * The withdraw token, with the time it was received (server clock); it lasts {@code expireIn}
 * seconds from then.
 */
public class QappTokenModel {

    private String accessToken;
    private long expireIn;
    private long timeStamp;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        // Both sides are in ms. Example: timeStamp 1000000 and expireIn 7200 give a token valid
        // before 8200000. A null or empty token is never valid.
        return accessToken != null && !accessToken.isEmpty()
                && LocaleTimeTask.getInstance().getCurrentTime() < timeStamp + expireIn * 1000;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
