/*
 * Wraps a live-stream audience player for one ad template, binds it to a TextureView, and drives
 * playback from page visibility and lifecycle events. The constructor calls configLive. That
 * method builds a play config from the template's CDN list and creates the AudienceController
 * through AudienceFactory. It then hooks the player callback, the texture surface callbacks and
 * the video size callback. The two page listeners call startPlayback, resumePlayback and
 * suspendPlayback, choosing start or resume by the wasPlaying flag. Registered state, end and size
 * listeners hear each step, and releasePlayer stops the player and drops all of them.
 */
package com.kwad.sdk.live.slide.detail.kwai;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.kuaishou.live.audience.AudienceController;
import com.kuaishou.live.audience.AudienceFactory;
import com.kuaishou.live.audience.LiveAudienceParams;
import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kuaishou.live.audience.model.AudienceState;
import com.kuaishou.live.audience.model.CdnNode;
import com.kuaishou.live.audience.player.listener.VideoSizeListener;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkConstants;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.home.HomeParam;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleCallback;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleCallbackAdapter;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListenerAdapter;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.live.mode.LiveStreamUtils;
import com.kwad.sdk.live.slide.LiveSlidHomeParam;
import com.kwad.sdk.utils.NumberUtils;
import com.kwad.sdk.utils.PlayInterruptHelper;
import com.kwad.sdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class LivePlayModule {


    private AdTemplate adTemplate;
    /**
     * Created in configLive; it stays null only if configLive returned early because textureView
     * was null, which is why the start, resume and suspend methods check it.
     */
    private AudienceController livePlayer;
    private TextureView textureView;
    /**
     * The first texture the player's surface was built on; later textures are swapped back to it,
     * and releasePlayer clears it together with surface.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Hears every texture callback after the module's own handling; emptied by clearListeners.
     */
    private List<TextureView.SurfaceTextureListener> surfaceListeners = new ArrayList<>();
    /**
     * Besides onLiveEnd, these listeners also get every onAudienceStateChanged forwarded from the
     * player.
     */
    private List<AudienceChangeListener> endListeners = new ArrayList<>();
    private List<PlayerSizeListener> layoutListeners = new ArrayList<>();
    private List<LiveStateListener> stateListeners = new ArrayList<>();
    /**
     * Starts as the config built in configLive, then is replaced by every state the player
     * reports.
     */
    private AudienceState playConfig;
    /**
     * Parsed as the starting play config when non-empty; the constructor sets it empty, so
     * initPlayConfig builds the config from the CDN list.
     */
    private String configJson;
    /**
     * Started on start and resume, stopped on suspend; its interrupt listener is installed on page
     * attach and removed on page start and on release.
     */
    private PlayInterruptHelper screenKeeper;
    private KsFragment fragment;
    /**
     * Set once start or resume reaches the player; it makes a visible page resume instead of
     * start, and only releasePlayer resets it.
     */
    private boolean wasPlaying = false;
    /**
     * Lifecycle and interrupt callbacks act only while the page is visible.
     */
    private boolean visible = false;
    /**
     * Set only when suspendPlayback reached a player; resumePlayback does nothing unless it is
     * true.
     */
    private boolean paused = false;


    /**
     * When the page becomes visible, playback resumes if it had started before, else it starts
     * fresh; when the page is hidden, playback pauses.
     */
    private PageLifecycleListener pageVisibilityListener = new PageLifecycleListenerAdapter() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            visible = true;
            if (wasPlaying) {
                resumePlayback();
            } else {
                startPlayback();
            }
        }

        @Override
        public void onPageInvisible() {
            super.onPageInvisible();
            visible = false;
            suspendPlayback();
        }
    };

    private PageLifecycleCallback pageLifecycleListener = new PageLifecycleCallbackAdapter() {
        @Override
        public void onPageStart() {
            super.onPageStart();
            if (visible) {
                // Page start removes the interrupt listener installed on attach, so interruptions
                // after this no longer pause playback.
                screenKeeper.setListener(null);
                if (wasPlaying) {
                    resumePlayback();
                } else {
                    startPlayback();
                }
            }
        }

        @Override
        public void onPageAttach() {
            // While the page is visible, an interruption pauses playback, and restoring resumes it
            // only if playback had begun earlier.
            screenKeeper.setListener(new PlayInterruptHelper.Listener() {
                @Override
                public void onInterrupted() {
                    if (visible) {
                        suspendPlayback();
                    }
                }

                @Override
                public void onRestored() {
                    if (visible && wasPlaying) {
                        resumePlayback();
                    }
                }
            });
        }
    };
    private HomeParam sceneParam;

    /**
     * configLive runs here while stateListeners is still empty, so listeners added after
     * construction never get onConfigured for this first setup. fragment must be non-null because
     * its context is read at once.
     */
    public LivePlayModule(AdTemplate adTemplate, KsFragment fragment, TextureView textureView, HomeParam sceneParam) {
        this.adTemplate = adTemplate;
        this.fragment = fragment;
        this.textureView = textureView;
        this.sceneParam = sceneParam;

        configJson = "";
        screenKeeper = new PlayInterruptHelper(fragment.getContext());
        configLive();
    }

    /**
     * Fits the view to the video aspect ratio. Example: video 720x1280 gives ratio 0.5625, on a
     * 1080x2400 screen. 2400*0.5625=1350 exceeds 1080, so the view is 1080 by 1920. Since 1920
     * exceeds 0.7*2400=1680, the cover branch sets scale 1.25 and size 1350x2400, and reports
     * (1080, 2400, true, 0).
     */
    private void adjustTextureLayout(long width, long height) {
        // A zero dimension would make the ratio divide by zero or give zero, so such sizes are
        // ignored.
        if (!(textureView == null || width == 0 || height == 0)) {
            // getActivity is used below, so the fragment must still be attached.
            if (fragment.isAdded()) {

                float ratio = (float) width / (float) height;
                int screenWidth = ViewUtils.getScreenWidth(fragment.getActivity());
                // The status bar height is added so the fit is measured against the full screen.
                int screenHeight = ViewUtils.getScreenHeight(fragment.getActivity()) + ViewUtils.getStatusBarHeight((Context) fragment.getActivity());
                int viewHeight = 0;
                int viewWidth = 0;
                float scale = 0.0f;
                if (((float) screenHeight) * ratio > ((float) screenWidth)) {
                    viewHeight = (int) (((float) screenWidth) / ratio);
                    viewWidth = screenWidth;
                } else {
                    viewHeight = screenHeight;
                    viewWidth = (int) (ratio * ((float) screenHeight));
                }

                // Assumes the view's layout params are MarginLayoutParams; any other type makes
                // this cast throw.
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
                if (((float) viewHeight) > 0.7 * ((float) screenHeight)) {
                    layoutParams1.topMargin = 0;
                    scale = ((float) screenHeight) / ((float) viewHeight);
                    viewWidth = (int) (((float) screenHeight) * ratio);
                    viewHeight = screenHeight;

                    Iterator listener = layoutListeners.iterator();
                    while (listener.hasNext()) {
                        PlayerSizeListener playerSizeListener = (PlayerSizeListener) listener.next();
                        playerSizeListener.onSizeChanged(screenWidth, screenHeight, true, 0);
                    }
                } else if (viewWidth == 0 || viewHeight == 0) {
                    layoutParams1.topMargin = 0;
                    scale = 1.0f;
                    viewWidth = -1;
                    viewHeight = -1;

                    Iterator listener = layoutListeners.iterator();
                    while (listener.hasNext()) {
                        PlayerSizeListener playerSizeListener = (PlayerSizeListener) listener.next();
                        playerSizeListener.onSizeChanged(screenWidth, screenHeight, true, 0);
                    }
                } else {
                    scale = 1.0f;
                    layoutParams1.topMargin = ViewUtils.dip2px(fragment.getActivity(), 107.0F);

                    Iterator listener = layoutListeners.iterator();
                    while (listener.hasNext()) {
                        PlayerSizeListener playerSizeListener = (PlayerSizeListener) listener.next();
                        playerSizeListener.onSizeChanged(viewWidth, viewHeight, false, layoutParams1.topMargin);
                    }
                }

                ViewGroup.LayoutParams layoutParams2 = textureView.getLayoutParams();
                layoutParams2.width = viewWidth;
                layoutParams2.height = viewHeight;
                textureView.setLayoutParams(layoutParams2);
                // Only the horizontal scale changes; the height was already set to the screen
                // height in the cover branch.
                textureView.setScaleX(scale);
            }
        }
    }

    /**
     * Copies the stream id the player now reports into the template's live info, so later reads of
     * the template see it; skipped when the template has no live info.
     */
    private void updateLiveStreamId(AudienceState config) {
        if (adTemplate.mLiveInfo != null) {
            adTemplate.mLiveInfo.liveStreamId = config.liveStreamId;
        }
    }

    /**
     * Builds a config only when none was parsed, copying each cdn and url pair in list order. It
     * assumes mLiveInfo and its CDN list are non-null; an empty list gives a config with no nodes,
     * which the builder then leaves out.
     */
    private void initPlayConfig() {
        if (playConfig == null) {
            playConfig = new AudienceState();
            Iterator iterator = adTemplate.mLiveInfo.liveStreamPlayCdnList.iterator();
            while (iterator.hasNext()) {
                LiveInfo.LiveStreamPlayCDNNode cdnNode = (LiveInfo.LiveStreamPlayCDNNode) iterator.next();
                CdnNode node = new CdnNode();
                node.cdn = cdnNode.cdn;
                node.url = cdnNode.url;
                playConfig.cdnNodes.add(node);
            }
        }
    }

    /**
     * Called last in releasePlayer, after onReleased has been delivered.
     */
    private void clearListeners() {
        layoutListeners.clear();
        endListeners.clear();
        surfaceListeners.clear();
        stateListeners.clear();
    }

    public PageLifecycleCallback getPageLifecycleListener() {
        return pageLifecycleListener;
    }

    /**
     * End listeners are also the ones that receive audience state changes.
     */
    public void addEndListener(AudienceChangeListener listener) {
        endListeners.add(listener);

    }

    public void addStateListener(LiveStateListener listener) {
        stateListeners.add(listener);
    }

    public void addSizeListener(PlayerSizeListener listener) {
        layoutListeners.add(listener);
    }

    public PageLifecycleListener getPageVisibilityListener() {
        return pageVisibilityListener;
    }

    public void removeEndListener(AudienceChangeListener listener) {
        endListeners.remove(listener);
    }

    public void removeStateListener(LiveStateListener listener) {
        stateListeners.remove(listener);
    }

    public void removeSizeListener(PlayerSizeListener listener) {
        layoutListeners.remove(listener);
    }

    public AudienceController getLivePlayer() {
        return livePlayer;
    }

    /**
     * Returns the latest state the player reported, which may differ from the config built at
     * setup.
     */
    public AudienceState getPlayConfig() {
        return playConfig;
    }

    /**
     * Each call starts again from configJson and the template and creates a new controller. It
     * rebinds the texture and video size callbacks to that controller, then tells the current
     * state listeners onConfigured.
     */
    public void configLive() {
        AudienceState liveStreamConfig;
        if (textureView == null) {
            LiveLogger.e("LivePlayModule", "configLive mTextureView is null ");
            return;
        }
        // Reset so that initPlayConfig rebuilds from the CDN list unless the JSON parse succeeds.
        playConfig = null;
        try {
            if (!TextUtils.isEmpty(configJson)) {
                playConfig = AudienceState.fromJson(configJson);
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the config then comes from the CDN list.
            LiveLogger.error("LivePlayModule", "configLive parse KSLivePlayConfig error: ", e);
        }
        initPlayConfig();

        LiveInfo info = LiveInfoHelper.getLiveInfo(adTemplate);
        if (sceneParam != null) {
            LiveSlidHomeParam param = sceneParam.liveSlideParam;
            if (param != null && !param.mIsFromLiveSquare) {
            }
        }
        // info is taken to be non-null here; its stream id overrides any id from the parsed JSON.
        playConfig.liveStreamId = info.liveStreamId;
        liveStreamConfig = playConfig;
        // This template-level id is used only for page scene 9.
        String liveStreamId = LiveStreamUtils.getLiveStreamId(adTemplate);
        // the play config is only handed over when it has a stream id and at least one CDN node
        LiveAudienceParams.Builder builder = (new LiveAudienceParams.Builder())
                .setSource("sdk")
                .setPlayConfig(liveStreamConfig == null || TextUtils.isEmpty(liveStreamConfig.liveStreamId) || liveStreamConfig.cdnNodes.size() <= 0 ? null : playConfig)
                .setSourceType(60)
                .setAppId(KsAdSDKImpl.get().getAppId())
                .setBizType(SdkConstants.BIZ_TYPE);
        // Scene 9 sends the template's stream id with an empty author id. Other scenes send the
        // play stream id and author id from the live info, each converted to a string.
        if (sceneParam.scene.getPageScene() == 9) {
            builder.setLiveStreamId(liveStreamId);
            builder.setAuthorId("");
        } else {
            String streamId = String.valueOf(LiveStreamUtils.getPlayStreamId(info));
            builder.setLiveStreamId(streamId);
            builder.setAuthorId(String.valueOf(LiveStreamUtils.getAuthorId(info)));
        }

        // The scene's promote id string is parsed into a long.
        builder.setPromoteId(NumberUtils.parseLong(sceneParam.scene.getPromoteId()));
        livePlayer = AudienceFactory.create(builder.build());

        livePlayer.setCallback(new AudienceChangeListener() {
            @Override
            public void onLiveEnd() {
                Iterator iterator = endListeners.iterator();
                while (iterator.hasNext()) {
                    AudienceChangeListener listener = (AudienceChangeListener) iterator.next();
                    LiveLogger.info("LiveBackground", "livemodule LiveEndPagePresenter on end" + System.currentTimeMillis());
                    listener.onLiveEnd();
                }

            }

            @Override
            public void onAudienceStateChanged(AudienceState state, boolean cdnChanged) {
                Iterator iterator = endListeners.iterator();
                while (iterator.hasNext()) {
                    AudienceChangeListener listener = (AudienceChangeListener) iterator.next();
                    listener.onAudienceStateChanged(state, cdnChanged);
                }
                // Stored after forwarding, so a listener calling getPlayConfig during the callback
                // still sees the previous state.
                playConfig = state;
                updateLiveStreamId(playConfig);
            }
        });
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A texture equal to the retained one is ignored entirely, and its listeners are
                // not notified either.
                if (texture != surfaceTexture) {
                    // On the first texture, wrap it in a Surface once and hand it to the player;
                    // later textures are replaced by the retained one.
                    if (surfaceTexture == null) {
                        surfaceTexture = texture;
                        if (surface == null) {
                            surface = new Surface(texture);
                        }

                        livePlayer.getPlayer().setSurface(surface);
                    } else {
                        // keep rendering into the texture that already holds the player's surface
                        textureView.setSurfaceTexture(surfaceTexture);
                    }
                    // Listeners get the texture that arrived, even when the view was switched back
                    // to the retained one.
                    Iterator iterator = surfaceListeners.iterator();
                    while (iterator.hasNext()) {
                        TextureView.SurfaceTextureListener listener = (TextureView.SurfaceTextureListener) iterator.next();
                        listener.onSurfaceTextureAvailable(texture, width, height);
                    }
                }

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                Iterator iterator = surfaceListeners.iterator();
                while (iterator.hasNext()) {
                    TextureView.SurfaceTextureListener listener = (TextureView.SurfaceTextureListener) iterator.next();
                    listener.onSurfaceTextureDestroyed(texture);
                }

                // Returning false tells TextureView not to release the SurfaceTexture, so the
                // retained texture survives for the player and for reattachment.
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                Iterator iterator = surfaceListeners.iterator();
                while (iterator.hasNext()) {
                    TextureView.SurfaceTextureListener listener = (TextureView.SurfaceTextureListener) iterator.next();
                    listener.onSurfaceTextureSizeChanged(texture, width, height);

                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                Iterator iterator = surfaceListeners.iterator();
                while (iterator.hasNext()) {
                    TextureView.SurfaceTextureListener listener = (TextureView.SurfaceTextureListener) iterator.next();
                    listener.onSurfaceTextureUpdated(texture);
                }

            }
        });
        // Each video size report reshapes the texture view through adjustTextureLayout.
        livePlayer.getPlayer().setVideoSizeListener(new VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                adjustTextureLayout(width, height);
            }
        });

        // Only listeners already registered at this point hear onConfigured.
        Iterator iterator = stateListeners.iterator();
        while (iterator.hasNext()) {
            LiveStateListener listener = (LiveStateListener) iterator.next();
            listener.onConfigured();
        }
    }

    /**
     * The interrupt helper starts and onStarted fires even when there is no player; only the flags
     * depend on the player.
     */
    public void startPlayback() {


        if (livePlayer != null) {
            livePlayer.start();
            wasPlaying = true;
            paused = false;
        }

        screenKeeper.start();
        Iterator iterator = stateListeners.iterator();
        while (iterator.hasNext()) {
            LiveStateListener listener = (LiveStateListener) iterator.next();
            listener.onStarted();
        }
    }

    /**
     * Acts only after a suspend set paused. A visible page with wasPlaying true but never paused,
     * such as a repeated page start, leaves playback as it is.
     */
    public void resumePlayback() {
        if (paused) {
            if (livePlayer != null) {
                livePlayer.resume();
                wasPlaying = true;
                paused = false;
            }

            screenKeeper.start();
            Iterator iterator = stateListeners.iterator();
            while (iterator.hasNext()) {
                LiveStateListener listener = (LiveStateListener) iterator.next();
                listener.onResumed();
            }
        }
    }

    /**
     * wasPlaying stays true, so the next visible or start event resumes instead of restarting.
     */
    public void suspendPlayback() {
        if (livePlayer != null) {
            livePlayer.pause();
            paused = true;
        }

        screenKeeper.stop();
        Iterator iterator = stateListeners.iterator();
        while (iterator.hasNext()) {
            LiveStateListener listener = (LiveStateListener) iterator.next();
            listener.onPaused();
        }
    }

    /**
     * Resets the flags so that the next visible event calls startPlayback instead of resume.
     * Clearing surfaceTexture and surface means the next available texture is attached as new,
     * with a new Surface. The state listeners hear onReleased before all listeners are cleared.
     */
    public void releasePlayer() {
        if (livePlayer != null) {
            livePlayer.stop();
        }

        wasPlaying = false;
        paused = false;
        surfaceTexture = null;
        surface = null;
        // Removes the interrupt listener so later interruptions cannot call suspendPlayback on the
        // stopped player.
        screenKeeper.setListener(null);
        Iterator iterator = stateListeners.iterator();
        while (iterator.hasNext()) {
            LiveStateListener listener = (LiveStateListener) iterator.next();
            listener.onReleased();
        }
        clearListeners();
    }

    /**
     * onConfigured ends each configLive, onStarted follows every startPlayback, onResumed fires
     * only when resume acts, onPaused follows every suspend, and onReleased comes before all
     * listeners are dropped.
     */
    public interface LiveStateListener {
        void onConfigured();

        void onStarted();

        void onResumed();

        void onPaused();

        void onReleased();
    }

    /**
     * isCover is true when the video fills the screen or the size collapsed; width and height are
     * then the screen size and topMargin is 0. Otherwise they are the fitted view size and the
     * applied top margin.
     */
    public interface PlayerSizeListener {
        void onSizeChanged(int width, int height, boolean isCover, int topMargin);
    }
}
