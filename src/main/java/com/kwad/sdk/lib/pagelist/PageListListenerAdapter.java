package com.kwad.sdk.lib.pagelist;

/**
 * Every callback is empty, so a listener overrides only what it needs.
 */
public class PageListListenerAdapter implements PageListListener {
    @Override
    public void onStartLoading(boolean isRefresh, boolean isEmpty) {
    }

    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
    }

    @Override
    public void onError(boolean isRefresh, int reason, String msg) {
    }

    @Override
    public void onDataModified(boolean isRefresh) {
    }
}
