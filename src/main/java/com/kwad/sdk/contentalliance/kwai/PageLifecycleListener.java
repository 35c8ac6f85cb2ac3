package com.kwad.sdk.contentalliance.kwai;

import android.content.Intent;

/**
 * Events of one page in a pager: visible to the user or not, attached to the pager or not, and
 * the fragment's own lifecycle. A listener overrides what it needs.
 */
public interface PageLifecycleListener {
    /**
     * Every method defaults to doing nothing, so an implementation overrides only the events it
     * handles.
     */
    default void onPageVisible() {
    }

    default void onPageInvisible() {
    }

    default void onPageAttached() {
    }

    default void onPageDetached() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onPageCreate() {
    }

    default void onPageResume() {
    }

    default void onPagePause() {
    }

    default void onPageStop() {
    }

    default void onPageDestroy() {
    }
}
