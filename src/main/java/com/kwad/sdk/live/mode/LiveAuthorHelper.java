/*
 * Author lookups. The id is read straight from a LiveInfo, with an empty string for null. Name and
 * icon go through LiveInfoHelper, which also accepts a null template or a template without a room.
 */
package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.response.model.AdTemplate;

public final class LiveAuthorHelper {
    private LiveAuthorHelper() {
    }

    public static String getAuthorId(LiveInfo liveInfo) {
        return liveInfo == null ? "" : liveInfo.authorId;
    }

    public static String getAuthorIcon(AdTemplate template) {
        return LiveInfoHelper.getAuthorIconUrl(template);
    }

    public static String getAuthorName(AdTemplate template) {
        return LiveInfoHelper.getAuthorName(template);
    }
}
