/*
 * Reports the page and player events of one live room page to the host's page and video listeners
 * kept in HomeParam, each with a content item whose id is the live stream id. onBind registers the
 * page listener with the page context and the play and end listeners with the page's play module.
 * onUnbind drops the page listener and releases the player.
 */
package com.kwad.sdk.contentalliance.detail.kwai;

import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.home.HomeParam;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListenerAdapter;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;

/**
 * Core of a live room page: tells the host's page and video listeners about this page, and
 * releases the player when the page goes.
 */
public class DetailCorePresenter extends DetailPresenter {
    private LivePlayModule playModule;
    private HomeParam home;
    private KsContentPage.ContentItem item;
    /**
     * True from the page's onPageEnter until its onPageLeave, so becoming visible in between
     * reports a resume instead of a new enter.
     */
    private boolean entered;

    private final PageLifecycleListener pageListener = new PageLifecycleListenerAdapter() {
        @Override
        public void onPageVisible() {
            if (home.pageListener == null) {
                return;
            }
            // Example: visible, then invisible while still the current page, then visible again
            // gives enter, pause, resume; after a leave, the next visible is an enter again.
            if (entered) {
                home.pageListener.onPageResume(item);
            } else {
                entered = true;
                home.pageListener.onPageEnter(item);
            }
        }

        @Override
        public void onPageInvisible() {
            if (home.pageListener == null) {
                return;
            }
            // still the pager's current page: the host only paused
            if (liveSlideContext.fragment.getUserVisibleHint()) {
                home.pageListener.onPagePause(item);
            } else {
                entered = false;
                home.pageListener.onPageLeave(item);
            }
        }
    };

    private final LivePlayModule.LiveStateListener stateListener = new LivePlayModule.LiveStateListener() {
        @Override
        public void onConfigured() {
        }

        @Override
        public void onStarted() {
            // Only the start, resume and pause of play reach the host; onConfigured and onReleased
            // do nothing.
            if (home.videoListener != null) {
                home.videoListener.onVideoPlayStart(item);
            }
        }

        @Override
        public void onResumed() {
            if (home.videoListener != null) {
                home.videoListener.onVideoPlayResume(item);
            }
        }

        @Override
        public void onPaused() {
            if (home.videoListener != null) {
                home.videoListener.onVideoPlayPaused(item);
            }
        }

        @Override
        public void onReleased() {
        }
    };

    private final AudienceChangeListener endListener = new AudienceChangeListener() {
        @Override
        public void onLiveEnd() {
            // The end of the live stream is reported to the host as the video completing.
            if (home.videoListener != null) {
                home.videoListener.onVideoPlayCompleted(item);
            }
        }
    };

    @Override
    protected void onBind() {
        // super.onBind must run first because it sets liveSlideContext, which every following line
        // reads.
        super.onBind();
        home = liveSlideContext.homePresenter;
        item = new KsContentPage.ContentItem();
        item.id = liveSlideContext.adTemplate.mLiveInfo.liveStreamId;
        liveSlideContext.pageLifecycleListeners.add(pageListener);
        playModule = liveSlideContext.livePlayModule;
        playModule.addStateListener(stateListener);
        playModule.addEndListener(endListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        liveSlideContext.pageLifecycleListeners.remove(pageListener);
        playModule.releasePlayer();
    }
}
