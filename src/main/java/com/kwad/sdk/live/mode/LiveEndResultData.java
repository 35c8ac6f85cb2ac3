/*
 * Parses an ended-live answer. Only when qLivePushEndInfo is present are its like count, duration
 * and watching count filled. Otherwise mQLivePushEndInfo stays null, so readers must check it.
 */
package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONObject;

/**
 * Figures of an ended live.
 */
public class LiveEndResultData extends BaseResultData {
    public PushEndInfo mQLivePushEndInfo;

    public static class PushEndInfo {
        public String mDisplayLikeUserCount;
        /** Milliseconds. */
        public long mLiveDuration;
        public String mDisplayWatchingUserCount;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONObject info = json.optJSONObject("qLivePushEndInfo");
        if (info != null) {
            mQLivePushEndInfo = new PushEndInfo();
            mQLivePushEndInfo.mDisplayLikeUserCount = info.optString("displayLikeUserCount");
            // optLong gives 0 when the duration is missing.
            mQLivePushEndInfo.mLiveDuration = info.optLong("liveDuration");
            mQLivePushEndInfo.mDisplayWatchingUserCount = info.optString("displayWatchingUserCount");
        }
    }
}
