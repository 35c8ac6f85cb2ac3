package com.kwad.sdk.core.params;

import com.kwad.sdk.contentalliance.kwai.PageLifecycleCallback;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What a detail page's presenters share: the listeners of the page's events.
 */
public class DetailBaseParams {
    /**
     * Both lists start empty rather than null, so presenters can add to them without checking.
     */
    public List<PageLifecycleListener> pageLifecycleListeners = new ArrayList<>();
    public List<PageLifecycleCallback> lifecycleListeners = new ArrayList<>();
}
