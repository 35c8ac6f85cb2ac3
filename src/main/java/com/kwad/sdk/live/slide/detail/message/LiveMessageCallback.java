package com.kwad.sdk.live.slide.detail.message;

/**
 * Set on the page while its comment list is shown.
 */
public interface LiveMessageCallback {
}
