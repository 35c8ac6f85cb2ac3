package com.kwad.sdk.contentalliance.kwai;

/**
 * A page listener that does nothing until overridden.
 */
public class PageLifecycleListenerAdapter implements PageLifecycleListener {
    /**
     * The overrides do nothing, and the remaining methods keep the interface's empty defaults.
     */
    @Override
    public void onPageVisible() {
    }

    @Override
    public void onPageInvisible() {
    }

    @Override
    public void onPageAttached() {
    }

    @Override
    public void onPageDetached() {
    }
}
