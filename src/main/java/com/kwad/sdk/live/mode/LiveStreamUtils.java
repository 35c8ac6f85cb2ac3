/*
 * getLiveStreamId accepts a null template through LiveInfoHelper. The two LiveInfo getters read
 * fields directly and need a non-null room.
 */
package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.response.model.AdTemplate;

public final class LiveStreamUtils {
    private LiveStreamUtils() {
    }

    public static String getLiveStreamId(AdTemplate template) {
        return LiveInfoHelper.getLiveId(template);
    }

    public static String getPlayStreamId(LiveInfo liveInfo) {
        return liveInfo.liveStreamId;
    }

    public static String getAuthorId(LiveInfo liveInfo) {
        return liveInfo.authorId;
    }
}
