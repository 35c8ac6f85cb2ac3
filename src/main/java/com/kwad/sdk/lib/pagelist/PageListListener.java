package com.kwad.sdk.lib.pagelist;

/**
 * Hears a paged list load, on the main thread.
 */
public interface PageListListener {
    /**
     * isEmpty means no items before the load at start, and no items after the page at finish.
     */
    void onStartLoading(boolean isRefresh, boolean isEmpty);

    void onFinishLoading(boolean isRefresh, boolean isEmpty);

    void onError(boolean isRefresh, int reason, String msg);

    void onDataModified(boolean isRefresh);
}
