package com.kwad.sdk.contentalliance.kwai;

/**
 * The page's fragment started, or its page was attached to the pager.
 */
public interface PageLifecycleCallback {
    /**
     * These are two separate events, and PageLifecycleCallbackAdapter implements both as no-ops.
     */
    void onPageStart();

    void onPageAttach();
}
