package com.kwad.sdk.contentalliance.profile.home;

import android.content.Context;

import com.kwad.sdk.ec.launcher.EcLauncher;

/**
 * Opens an author's profile (in the Kuaishou app).
 */
public final class ProfileHomeLauncher {
    private ProfileHomeLauncher() {
    }

    /**
     * Passes only the author id and entry scene to EcLauncher; the param's icon and name are not
     * used here.
     */
    public static void launch(Context context, ProfileHomeParam param) {
        EcLauncher.openAuthorProfile(context, param.mAuthorId, null, param.mEntryScene, null);
    }
}
