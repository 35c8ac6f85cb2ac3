/*
 * Null-tolerant readers of a live room. Template getters go through info(), which substitutes an
 * empty LiveInfo, so they return null fields instead of throwing. The LiveInfo getters check for
 * null themselves.
 */
package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Reads a live room's values from a feed item.
 */
public final class LiveInfoHelper {
    private LiveInfoHelper() {
    }

    private static LiveInfo info(AdTemplate template) {
        // A fresh empty LiveInfo is built on each call and is not stored on the template.
        return template == null || template.mLiveInfo == null ? new LiveInfo() : template.mLiveInfo;
    }

    /** The URL of the room's audience list. */
    public static String getLiveUrl(LiveInfo liveInfo) {
        // A null room gives an empty string here, whereas getLiveStreamId gives null.
        return liveInfo == null ? "" : liveInfo.liveUrl;
    }

    public static String getAuthorId(AdTemplate template) {
        return info(template).authorId;
    }

    public static String getAuthorName(AdTemplate template) {
        return info(template).authorName;
    }

    public static String getAuthorIconUrl(AdTemplate template) {
        return info(template).authorIcon;
    }

    public static String getLiveId(AdTemplate template) {
        return info(template).liveStreamId;
    }

    public static String getLiveStreamId(LiveInfo liveInfo) {
        return liveInfo == null ? null : liveInfo.liveStreamId;
    }

    public static String getExtraInfo(AdTemplate template) {
        return info(template).extraInfo;
    }
}
