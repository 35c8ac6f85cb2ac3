/*
 * Empty versions of both callbacks, so a subclass overrides only what it needs.
 */
package com.kwad.sdk.contentalliance.kwai;

public class PageLifecycleCallbackAdapter implements PageLifecycleCallback {
    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageAttach() {
    }
}
