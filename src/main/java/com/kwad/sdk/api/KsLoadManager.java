package com.kwad.sdk.api;

import com.kwad.sdk.live.slide.LiveSlideHomeFragment;

/**
 * Loads the SDK's pages.
 */
public class KsLoadManager {

    /** The live page: a pager of the live rooms the content network lists for the scene. */
    public KsContentPage loadLivePage(KsScene scene) {
        // The scene is passed on as given; null is not checked here.
        return LiveSlideHomeFragment.newContentPage(scene);
    }
}
