package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.core.visible.VisibleHelper;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.slide.LiveSlidHomeParam;

/**
 * What the pages of a content page share: its scene, whether the host shows it, and the host's
 * listeners.
 */
public class HomeParam {
    public SceneImpl scene;
    public LiveSlidHomeParam liveSlideParam = new LiveSlidHomeParam();
    public VisibleHelper visibleHelper = new VisibleHelper();
    /**
     * Either listener may be null, and DetailCorePresenter checks for null before every call.
     */
    public KsContentPage.VideoListener videoListener;
    public KsContentPage.PageListener pageListener;
}
