/*
 * Returns a live room's cover URL, or null when no room is given.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.live.mode.LiveInfo;

public final class CoverHelper {
    private CoverHelper() {
    }

    public static String getCoverUrl(LiveInfo liveInfo) {
        return liveInfo == null ? null : liveInfo.coverUrl;
    }
}
