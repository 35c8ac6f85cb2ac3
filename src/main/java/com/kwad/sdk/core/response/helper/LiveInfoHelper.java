/*
 * Reads the live room off a feed item; a null item gives null instead of throwing.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.live.mode.LiveInfo;

public final class LiveInfoHelper {
    private LiveInfoHelper() {
    }

    public static LiveInfo getLiveInfo(AdTemplate template) {
        return template == null ? null : template.mLiveInfo;
    }
}
