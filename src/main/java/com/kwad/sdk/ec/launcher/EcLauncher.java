package com.kwad.sdk.ec.launcher;

import android.content.Context;

import com.kwad.sdk.ec.deeplink.EcDeepLinkHelper;

/**
 * Opens pages of the Kuaishou app.
 */
public final class EcLauncher {
    private EcLauncher() {
    }

    /** The author's profile, with the way back to the host and the element that was tapped. */
    public static void openAuthorProfile(Context context, String authorId, String backUrl, int elementType, String promoteId) {
        EcDeepLinkHelper.openUrlWithDefaults(context, "kwai://profile/" + authorId, backUrl, elementType, promoteId);
    }
}
