package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.response.model.AdTemplate;

public final class LiveModeHelper {
    private LiveModeHelper() {
    }

    /** The room's own cover. */
    public static String getLiveCoverUrl(AdTemplate template) {
        // The template must not be null. A template without live info gives null.
        return template.mLiveInfo == null ? null : template.mLiveInfo.coverUrl;
    }

    /** Without a cover, the author's picture stands for the room. */
    public static String getDefaultCoverUrl(AdTemplate template) {
        // Safe for a null template.
        return LiveInfoHelper.getAuthorIconUrl(template);
    }
}
