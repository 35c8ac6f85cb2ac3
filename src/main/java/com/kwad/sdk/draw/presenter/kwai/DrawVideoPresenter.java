/*
 * Forwards the draw video controller's play-state events to the ad interaction listener in the
 * caller context and to ad reporting. onBind registers a play listener on the controller and a pv
 * visibility listener on the root view, and onUnbind removes both. Start, pause, resume, end and
 * error events are forwarded. Playback progress drives one-off played-seconds reports.
 */
package com.kwad.sdk.draw.presenter.kwai;

import android.view.View;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateListenerAdapter;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBasePvFrameLayout;
import com.kwad.sdk.draw.kwai.DrawPresenter;
import com.kwad.sdk.utils.AdTemplateUtils;
import com.kwad.sdk.widget.ViewVisibleListener;

import java.util.List;

import org.json.JSONObject;

public class DrawVideoPresenter extends DrawPresenter {

    private AdTemplate mAdTemplate;
    private AdInfo mAdInfo;
    /**
     * Set by a pause so that the next playing event is reported as a resume rather than a fresh
     * start.
     */
    private boolean mPaused = false;
    /**
     * Guards the play-start-time report so it fires at most once between start events.
     */
    private volatile boolean mPlayStatReported = false;
    /**
     * Thresholds in seconds still waiting to be reported; entries are removed as they are
     * reported.
     */
    private List<Integer> mReportSeconds;

    private ViewVisibleListener mPvListener = new ViewVisibleListener() {
        @Override
        public void onVisible() {
            AdTemplateUtils.notifyPvVisible(mAdTemplate);
        }
    };

    private void setPvVisibleListener(ViewVisibleListener listener) {
        // Only an AdBasePvFrameLayout root can carry the listener. For any other root the call
        // does nothing, and that includes clearing with null.
        View view = getRootView();
        if (view instanceof AdBasePvFrameLayout) {
            ((AdBasePvFrameLayout) view).setVisibleListener(listener);
        }
    }


    private VideoPlayStateListener mVideoPlayListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onVideoPlayEnd() {
            AdReportManager.reportVideoPlayEnd(mAdTemplate);
            if (mDrawContext.mAdInteractionListener != null) {
                try {
                    mDrawContext.mAdInteractionListener.onVideoPlayEnd();
                } catch (Throwable e) {
                    LiveLogger.printStackTrace(e);
                }
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            super.onVideoPlayError(what, extra);
            if (mDrawContext.mAdInteractionListener != null) {
                try {
                    mDrawContext.mAdInteractionListener.onVideoPlayError();
                } catch (Throwable e) {
                    LiveLogger.printStackTrace(e);
                }
            }
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
            reportPlaySecond(position);
        }

        @Override
        public void onVideoPlayStart() {
            // Each start re-arms the one-time start-time report made in onVideoPlaying.
            mPlayStatReported = false;
            // onAdShow is forwarded only while the template's pv has not yet been reported, but
            // the pv report below is issued on every start.
            if (!mAdTemplate.mPvReported) {
                if (mDrawContext.mAdInteractionListener != null) {
                    mDrawContext.mAdInteractionListener.onAdShow();
                }
            }

            if (mDrawContext.mAdInteractionListener != null) {
                try {
                    mDrawContext.mAdInteractionListener.onVideoPlayStart();
                } catch (Throwable e) {
                    LiveLogger.printStackTrace(e);
                }
                mPaused = false;
            }
            AdReportManager.reportAdPv(mAdTemplate, (JSONObject) null);
            AdReportManager.reportVideoPlayStart(mAdTemplate);
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            if (mPaused) {
                mPaused = false;
                if (mDrawContext.mAdInteractionListener != null) {
                    try {
                        mDrawContext.mAdInteractionListener.onVideoPlayResume();
                    } catch (Throwable e) {
                        LiveLogger.printStackTrace(e);
                    }
                }
            } else {
                // A playing event that was not preceded by a pause is the first after a start, so
                // it records the start time once.
                if (!mPlayStatReported) {
                    mPlayStatReported = true;
                    ReportHelper.reportPlayStartTime(mAdTemplate, System.currentTimeMillis(), 1);
                }
            }
        }

        @Override
        public void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            if (mDrawContext.mAdInteractionListener != null) {
                try {
                    mDrawContext.mAdInteractionListener.onVideoPlayPause();
                } catch (Throwable e) {
                    LiveLogger.printStackTrace(e);
                }
            }
            mPaused = true;
        }
    };

    private void reportPlaySecond(long positionMs) {
        // Rounds up: 2300 ms gives 2300 / 1000f = 2.3, and the ceiling is 3, so a threshold of 3
        // is already met at 2.3 s.
        int playSecond = (int) Math.ceil(positionMs / 1000.0f);
        if (mReportSeconds == null || mReportSeconds.isEmpty()) {
            return;
        }
        for (Integer integer : mReportSeconds) {
            // Reports the current rounded second, not the threshold itself, for the first entry
            // that has been reached. Breaking right after the removal handles at most one entry
            // per progress event and stops the for-each before it touches the changed list.
            // remove(Integer) removes by value, not by index.
            if (playSecond >= integer) {
                AdReportManager.reportPlayedSeconds(mAdTemplate, playSecond, null);
                mReportSeconds.remove(integer);
                break;
            }
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        mAdTemplate = mDrawContext.mAdTemplate;
        mAdInfo = LiveInfoHelper.getAdInfo(mAdTemplate);
        // Loaded on each bind; reportPlaySecond then consumes this list in place.
        mReportSeconds = AdInfoHelper.getReportSeconds(mAdInfo);
        mDrawContext.mDrawVideoController.addPlayListener(mVideoPlayListener);
        setPvVisibleListener(mPvListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        mDrawContext.mDrawVideoController.removePlayListener(mVideoPlayListener);
        setPvVisibleListener(null);
    }
}
