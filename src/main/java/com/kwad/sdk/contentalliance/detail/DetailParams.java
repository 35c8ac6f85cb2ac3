package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.home.HomeParam;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.params.DetailBaseParams;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.live.slide.detail.message.LiveMessageCallback;

/**
 * The context of one live room page, shared by its presenters.
 */
public class DetailParams extends DetailBaseParams {
    /**
     * homePresenter holds the content page's shared HomeParam, and DetailCorePresenter reads the
     * host listeners from it.
     */
    public KsFragment fragment;
    public HomeParam homePresenter;
    public SlidePlayViewPager viewPager;
    public AdTemplate adTemplate;
    public int pageIndex;
    /**
     * DetailCorePresenter releases this module's player each time it unbinds.
     */
    public LivePlayModule livePlayModule;
    public int shareSource;
    public LiveMessageCallback liveMessageCallback;
    /** Set when the user closed the page with the close button. */
    public boolean closedByUser;
}
