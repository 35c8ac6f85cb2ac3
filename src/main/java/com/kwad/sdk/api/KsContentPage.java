package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

/**
 * A content page the host shows: its fragment, and callbacks about the item on screen.
 */
public interface KsContentPage {
    Fragment getFragment();

    void setVideoListener(VideoListener listener);

    void setPageListener(PageListener listener);

    /** The item a callback is about. */
    class ContentItem {
        /**
         * Filled by the SDK; either field may be unset, and toString prints null for a missing id.
         */
        public String id;
        public long videoDuration;

        @Override
        public String toString() {
            return "ContentItem{id=" + id + ", videoDuration=" + videoDuration + "}";
        }
    }

    interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        /**
         * what and extra are passed through as the player reports them.
         */
        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }
}
