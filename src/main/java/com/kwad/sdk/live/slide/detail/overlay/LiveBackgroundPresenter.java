/*
 * Manages the background and loading layer of a live page and times its playback for reports.
 * onBind loads a cover image and shows a blurred copy behind the player, together with a loading
 * animation. These stay until the first video frame renders, or until 150 ms after the first audio
 * frame. playTimer counts from the first video frame and is paused when the player pauses.
 * reportTimer counts while the page is visible through VisibleHelper; when the page becomes
 * invisible its time is reported and a new stopwatch replaces it. onCreate must run before onBind,
 * since binding uses the views it looks up, and onUnbind removes every listener that onBind added.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.home.HomeParam;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListenerAdapter;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.visible.VisibleHelper;
import com.kwad.sdk.core.visible.VisibleListener;
import com.kwad.sdk.core.imageloader.ImageLoaderProxy;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.CoverHelper;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.live.mode.LiveModeHelper;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.utils.HandlerUtils;
import com.kwad.sdk.utils.NetworkUtils;
import com.kwad.sdk.utils.StopWatch;
import com.kwad.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播的背景页
 */
public class LiveBackgroundPresenter extends DetailPresenter {
    private AdTemplate adTemplate;
    /**
     * Stays null when the shared context has no homePresenter, and both page callbacks then only
     * log a warning.
     */
    @Nullable
    private VisibleHelper visibleHelper;

    private LottieAnimationView loadingView;
    private ImageView closeButton;

    private ImageView backgroundImageView;
    private ImageView playBackgroundView;
    // 音视频的帧的监听
    private com.kuaishou.live.audience.player.a.RenderListener renderListener;

    /**
     * Taken from the play module in onBind; null when there is no module, in which case no render
     * listener is attached.
     */
    private com.kuaishou.live.audience.AudienceController playerSession;

    private boolean videoRendered; // 视频帧是否监听到渲染完成了
    /**
     * Pending delayed hide posted after the first audio frame; it is null when none is pending.
     */
    private Runnable audioDelayTask;

    /**
     * Makes reportPlayStart send at most once until resetPlayState clears it on bind, unbind or
     * page hide.
     */
    private boolean playReported = false;
    private long playTimeMs = 0L;
    private StopWatch playTimer; // 播放的计时器
    private StopWatch reportTimer; // VisibleHelper+PageLifeCycle统计已运行的时长
    /**
     * Set by onLiveEnd only after a video frame rendered; while true, onPageInvisible keeps the
     * play time captured at the end of the stream.
     */
    private boolean wasPlaying; // 直播是否在播放过

    private com.kuaishou.live.audience.kwai.AudienceChangeListener playerStateListener = new com.kuaishou.live.audience.kwai.AudienceChangeListener() {
        @Override
        public void onAudienceStateChanged(com.kuaishou.live.audience.model.AudienceState state, boolean willResume) {
        }

        @Override
        public void onLiveEnd() {
            // Play time is captured only if video had actually rendered; keep-screen-on is cleared
            // either way.
            if (videoRendered) {
                playTimeMs = playTimer.getElapsed();
                wasPlaying = true;
            }
            playBackgroundView.setKeepScreenOn(false);
        }
    };

    /**
     * Of these callbacks only onPaused acts, pausing playTimer.
     */
    private LivePlayModule.LiveStateListener visibilityListener = new LivePlayModule.LiveStateListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onConfigured() {

        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onPaused() {
            // 只是停止时间记录，不真正的停止播放
            playTimer.pause();
        }

        @Override
        public void onReleased() {

        }
    };

    /**
     * Subscribes to visibility changes while the page is shown, and on hide unsubscribes, reports
     * the visible time and resets the per-page state.
     */
    private PageLifecycleListener pageListener = new PageLifecycleListenerAdapter() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            if (visibleHelper == null) {
                LiveLogger.warn("LiveBackground", "mVisibleHelper is null");
                return;
            }
            visibleHelper.addListener(visibleListener);
        }

        @Override
        public void onPageInvisible() {
            super.onPageInvisible();
            if (visibleHelper == null) {
                LiveLogger.warn("LiveBackground", "mVisibleHelper is null");
                return;
            }
            visibleHelper.removeListener(visibleListener);

            // 页面不可见，上报时长
            long playTime = reportTimer.getElapsed();
            if (!wasPlaying) {
                playTimeMs = playTimer.getElapsed();
            }
            reportPlayTime(playTime);
            // A new stopwatch is used so the next visible period is timed apart from this one.
            reportTimer = new StopWatch();

            resetPlayState();
        }
    };

    private VisibleListener visibleListener = new VisibleListener() {
        @Override
        public void onInvisible() {
            // 页面不可见后，需要进行暂停计时
            reportTimer.pause();
        }

        @Override
        public void onVisible() {
            // 页面可见后才能继续进行计时
            if (reportTimer.isRunning()) {
                reportTimer.resume();
            } else {
                reportTimer.start();
            }
            // Show reports are sent on every transition to visible, not once per page.
            ReportHelper.reportShow(adTemplate);
            LiveLogger.info("dev_user", "visible1001");
            ReportHelper.reportLiveShow(adTemplate);
        }
    };

    /**
     * @param adTemplate 当前展示的
     * @return 展示的地址
     */
    private String resolveImageUrl(@NonNull AdTemplate adTemplate) {
        // Fallback order is the live-mode cover, then the cover from the live info, then the
        // default cover; each later source is used only when the earlier URL is empty.
        String coverUrl = LiveModeHelper.getLiveCoverUrl(adTemplate);
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = CoverHelper.getCoverUrl(LiveInfoHelper.getLiveInfo(adTemplate));
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = LiveModeHelper.getDefaultCoverUrl(adTemplate);
            }
        }
        return coverUrl;
    }

    private void reportPlayTime(long playTime) {
        // LiveCloseButtonPresenter sets closedByUser and sends its own report with type 5, so this
        // check keeps a close click from being reported twice.
        if (!liveSlideContext.closedByUser) { // 非点击上报才做播放时间的统计
            int preIndex = liveSlideContext.viewPager.getPreItem();
            int curIndex = liveSlideContext.viewPager.getCurrentItem();
            int resultType = 1;
            // Example: previous item 3 and current item 4 gives 1; current item 2 gives 2; current
            // item still 3 gives 5.
            if (curIndex > preIndex) {
                resultType = 1; //向下滑触发播放结束
            } else if (curIndex < preIndex) {
                resultType = 2; // 向上滑触发播放结束
            } else {
                resultType = 5; // 其他操作触发播放结束,如关闭直播页面
            }

            Map<String, Object> params = new HashMap<>();
            params.put("playTime", playTime + "");
            ReportHelper.reportPlayTime(adTemplate, params, resultType);
        }
    }

    /**
     * Does nothing once video has rendered, so a late image load cannot put the cover and spinner
     * back over playing video.
     */
    private void showBackground() {
        if (!videoRendered) {
            if (backgroundImageView != null) {
                backgroundImageView.setVisibility(View.VISIBLE);
            }
            closeButton.setVisibility(View.GONE);
            showLoading();
        }
    }

    private void hideLoading() {
        // The non-Wi-Fi toast appears only while no video frame has rendered. The first-frame
        // callback calls this before setting videoRendered, so the toast still shows then.
        if (!videoRendered && !NetworkUtils.isWifiConnected(getContext())) {
            ToastUtils.showToast(getContext(), "当前为非Wi-Fi环境，请注意流量消耗");
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(View.GONE);
        }
        closeButton.setVisibility(View.GONE);
        stopLoading();
    }

    private void showLoading() {
        // Without a network only a toast is shown, and the animation is not started.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), "网络不给力");
        } else if (loadingView != null) {
            if (!loadingView.isAnimating()) {
                loadingView.playAnimation();
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading() {
        if (loadingView != null) {
            if (loadingView.isAnimating()) {
                loadingView.cancelAnimation();
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    private void cancelAudioDelay() {
        // Removes the pending audio-based hide so it cannot run after video has rendered or after
        // unbind.
        if (audioDelayTask != null) {
            HandlerUtils.removeCallbacks(audioDelayTask);
            audioDelayTask = null;
        }
    }

    private void resetPlayState() {
        playReported = false;
        playTimeMs = 0L;
    }

    private void reportPlayStart() {
        if (!playReported) {
            playReported = true; // 播放点的上报以页面为单位
            ReportHelper.reportPlayStart(adTemplate);
        }
    }

    private void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Reads the shared page context at bind time, so that context must already hold this
        // page's values.
        adTemplate = liveSlideContext.adTemplate;
        // The state is reset and new stopwatches are created on every bind, so timing never
        // carries over from the previously bound page.
        resetPlayState();
        liveSlideContext.pageLifecycleListeners.add(pageListener);
        playTimer = new StopWatch();
        reportTimer = new StopWatch();

        HomeParam homePresenter = liveSlideContext.homePresenter;
        if (homePresenter != null) {
            visibleHelper = homePresenter.visibleHelper;
        }
        LivePlayModule playModule = liveSlideContext.livePlayModule;
        if (playModule != null) {
            playModule.addEndListener(playerStateListener);
            playModule.addStateListener(visibilityListener);
            playerSession = playModule.getLivePlayer();
        }

        // The render listener is attached only when both the session and its player exist, and
        // onUnbind detaches it under the same check.
        if (playerSession != null && playerSession.getPlayer() != null) {
            renderListener = new com.kuaishou.live.audience.player.a.RenderListener() {
                @Override
                public void onFirstVideoFrameRendered() { // 视频首帧渲染
                    LiveLogger.info("LiveBackground", "onVideoRenderStart");
                    // Video already hides the loading layer, so the delayed hide from the audio
                    // path is dropped.
                    cancelAudioDelay();
                    hideLoading();
                    playBackgroundView.setVisibility(View.VISIBLE);
                    playBackgroundView.setKeepScreenOn(true);
                    // Set after hideLoading so the non-Wi-Fi toast check still sees no rendered
                    // video.
                    videoRendered = true;
                    // A later first frame, for example after a pause, resumes the running timer
                    // instead of restarting it.
                    if (playTimer.isRunning()) {
                        playTimer.resume();
                    } else {
                        playTimer.start();
                    }
                    reportPlayStart();
                }

                @Override
                public void onFirstAudioFrameRendered() { // 音频首帧渲染
                    LiveLogger.info("LiveBackground", "onAudioRenderStart");
                    // Audio alone does not end the loading state at once; the hide is deferred 150
                    // ms, and a video frame in that window cancels it.
                    audioDelayTask = new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    };
                    HandlerUtils.postDelayed(audioDelayTask, null, 150L);
                }
            };
            playerSession.getPlayer().a(renderListener);
        }

        // backgroundImageView must already be set by onCreate, or this throws before the load
        // starts.
        ImageLoaderProxy.INSTANCE.load(backgroundImageView.getContext(),
                resolveImageUrl(adTemplate),
                KSImageLoader.IMGOPTION_NORMAL, new SimpleImageLoadingListener() {
                    @RequiresApi(api = 17)
                    @Override
                    public void onLoadingComplete(String imageUri, final View view, DecodedResult result) {
                        super.onLoadingComplete(imageUri, view, result);
                        if (result != null && result.mBitmap != null) {
                            Bitmap bt = result.mBitmap;
                            // The bitmap is shrunk to a tenth before blurring, so 1080x1920
                            // becomes 108x192. Any side under 10 px divides to 0, and
                            // createScaledBitmap rejects 0, so a mutable copy is used instead.
                            int scaleWidth = bt.getWidth() / 10;
                            int scaleHeight = bt.getHeight() / 10;
                            Bitmap des = bt;
                            if (scaleWidth == 0 || scaleHeight == 0) { // 防止scaleWidth或者scaleHeight为0抛异常
                                des = result.mBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            } else {
                                des = Bitmap.createScaledBitmap(bt, scaleWidth, scaleHeight, false);
                            }
                            // The same downscaled bitmap is blurred twice with radius 5, once for
                            // each background view.
                            backgroundImageView.setImageBitmap(KSImageLoader.blur(getContext(), des, 5));
                            playBackgroundView.setImageBitmap(KSImageLoader.blur(getContext(), des, 5));
                            showBackground();
                        } else {
                            // Without a decoded bitmap the background and loading are still shown,
                            // leaving whatever image the view already had.
                            showBackground();
                        }
                    }
                });
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        stopLoading();
        LivePlayModule playModule = liveSlideContext.livePlayModule;
        if (playModule != null) {
            playModule.removeEndListener(playerStateListener);
            playModule.removeStateListener(visibilityListener);
        }

        liveSlideContext.pageLifecycleListeners.remove(pageListener);

        if (playerSession != null && playerSession.getPlayer() != null) {
            // Detaches the render listener from the same player it was attached to in onBind.
            playerSession.getPlayer().b(renderListener);
        }
        // Clearing videoRendered lets the next bind show the background and loading again.
        videoRendered = false;
        wasPlaying = false;
        playBackgroundView.setKeepScreenOn(false);
        resetPlayState();
        cancelAudioDelay();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        backgroundImageView = (ImageView) findViewById(R.id.ksad_bg_view);
        playBackgroundView = (ImageView) findViewById(R.id.ksad_play_bg_view);
        loadingView = (LottieAnimationView) findViewById(R.id.ksad_live_loading);
        loadingView.setAnimation(R.raw.ksad_detail_loading_amin_new);
        // In Lottie, repeat mode 1 restarts the animation and a count of -1 loops it forever,
        // until stopLoading cancels it.
        loadingView.setRepeatMode(1);
        loadingView.setRepeatCount(-1);
        closeButton = (ImageView) findViewById(R.id.ksad_live_loading_page_close_btn);
        // The loading-page close button simply finishes the activity and sends no play-time report
        // of its own.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onUnbind so a destroyed presenter keeps no render or end-of-live state.
        videoRendered = false;
        wasPlaying = false;
    }
}
