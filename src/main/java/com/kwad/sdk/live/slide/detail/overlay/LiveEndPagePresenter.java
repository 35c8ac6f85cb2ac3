/*
 * Shows a live stream's end page once the player reports that the stream has ended. onCreate finds
 * the views and wires the close button. onBind fills in the author name, watermark and icon, then
 * registers an end listener on the shared play module. When that listener fires, loadEndPageData
 * reveals the overlay and blurs the author icon into a backdrop. It also fetches end-of-stream
 * statistics by stream id and writes them into the text views on the UI thread. onUnbind hides the
 * overlay, drops the listener and cancels any request still running.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kuaishou.live.audience.model.AudienceState;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.core.imageloader.ImageLoaderProxy;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.network.Networking;
import com.kwad.sdk.core.network.SimpleRequestListener;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveAuthorHelper;
import com.kwad.sdk.live.mode.LiveEndResultData;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.live.request.LiveEndRequest;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.utils.StatusBarUtils;
import com.kwad.sdk.utils.ThreadUtils;
import com.kwad.sdk.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEndPagePresenter extends DetailPresenter {
    /**
     * Play module taken from the shared context in onBind. When the context has none, no end
     * listener is registered and the stream id comes only from liveInfo.
     */
    private LivePlayModule liveDetailPresenter;
    private AdTemplate adTemplate;
    private LiveInfo liveInfo;

    private View endPageLayout;
    private ImageView authorIcon;
    private ImageView backgroundImage;
    private ImageView closeButton;
    private TextView nextText;

    private TextView watchCountText;
    private TextView likeCountText;
    private TextView watchDurationText;
    private TextView authorNameText;
    private TextView watermarkText;

    /**
     * Kept so onUnbind can cancel it. It stays null until a stream end starts a request with a
     * non-empty stream id.
     */
    private Networking<LiveEndRequest, LiveEndResultData> endPageRequest;

    /**
     * Only onLiveEnd does work here, by building and showing the end page; audience state changes
     * are ignored.
     */
    private AudienceChangeListener playerListener = new AudienceChangeListener() {
        @Override
        public void onLiveEnd() {
            LiveLogger.log("LiveBackground", "LiveEndPagePresenter on end" + System.currentTimeMillis());
            loadEndPageData();
        }

        @Override
        public void onAudienceStateChanged(AudienceState state, boolean audioOnly) {

        }

    };

    /**
     * Turns a millisecond duration into HH:MM:SS once it reaches a full hour, else MM:SS. Minutes
     * are total minutes minus whole hours times 60, seconds are total seconds minus whole minutes
     * times 60, and fractions of a second are dropped. For 3,723,000 ms: 3723 s, 62 min and 1 h
     * give 01:02:03. For 125,000 ms: 0 h, 2 min and 5 s give 02:05.
     */
    public static String formatDuration(long duration) {
        return duration / 60 / 60 / 1000 > 0 ?
                String.format("%02d:%02d:%02d", duration / 1000 / 60 / 60, duration / 1000 / 60 - duration / 1000 / 60 / 60 * 60,
                        duration / 1000 - duration / 1000 / 60 * 60)
                :
                String.format("%02d:%02d", duration / 1000 / 60 - duration / 1000 / 60 / 60 * 60,
                        duration / 1000 - duration / 1000 / 60 * 60);
    }

    /**
     * Reads the template and live info from the shared context and hooks the end listener. The
     * author header is filled right away, while the rest of the page waits for the stream to end.
     */
    @Override
    protected void onBind() {
        super.onBind();
        adTemplate = liveSlideContext.adTemplate;
        liveInfo = LiveInfoHelper.getLiveInfo(adTemplate);

        if (liveSlideContext.livePlayModule != null) {
            liveDetailPresenter = liveSlideContext.livePlayModule;
            liveDetailPresenter.addEndListener(playerListener);
        }
        loadAuthorIcon();
        bindAuthorInfo();
    }

    /**
     * setCompoundDrawables draws a drawable with its current bounds, so the logo is sized to 42 by
     * 16 dp before use; a null drawable is left alone.
     */
    private void setIconBounds(@Nullable Drawable nextIcon) {
        if (nextIcon != null) {
            nextIcon.setBounds(0, 0, ViewUtils.dip2px(getContext(), 42f), ViewUtils.dip2px(getContext(), 16f));
        }
    }

    /**
     * Opens the author's profile with the entry scene, author id, icon and name, then reports the
     * click. If the template has no ad scene, nothing is launched or reported.
     */
    private void openAuthorProfile() {
        LiveInfo liveInfo = LiveInfoHelper.getLiveInfo(adTemplate);
        SceneImpl adScene = adTemplate.mAdScene;
        if (adScene != null) {
            ProfileHomeParam parameter = new ProfileHomeParam();
            parameter.mEntryScene = adScene.entryScene;
            parameter.mAuthorId = LiveAuthorHelper.getAuthorId(liveInfo);
            parameter.mAuthorIcon = LiveAuthorHelper.getAuthorIcon(adTemplate);
            parameter.mAuthorName = LiveAuthorHelper.getAuthorName(adTemplate);
            ProfileHomeLauncher.launch(getContext(), parameter);
            reportProfileClick();
        }

    }

    private void reportCloseClick() {
        if (adTemplate != null) {
            ReportHelper.reportLiveEndPageClose(adTemplate);
        }
    }

    private void reportPageShow() {
        if (adTemplate != null) {
            ReportHelper.reportLiveEndPageShow(adTemplate);
        }
    }

    private void reportProfileClick() {
        ReportHelper.reportClick(adTemplate, 5, 3);
    }

    /**
     * Loads the author icon as a circle, passing the default live icon as the fallback image.
     */
    private void loadAuthorIcon() {
        String url = LiveAuthorHelper.getAuthorIcon(adTemplate);
        KSImageLoader.loadCircleIconWithoutStroke(authorIcon, url,
                getContext().getResources().getDrawable(R.drawable.ksad_live_default_icon));
    }

    private void bindAuthorInfo() {
        authorNameText.setText(LiveAuthorHelper.getAuthorName(adTemplate));
        // Reads the same template as the line above, since onBind set adTemplate from
        // liveSlideContext.adTemplate; the name is shown after a full-width at sign.
        String liveWatermarkContent = LiveAuthorHelper.getAuthorName(liveSlideContext.adTemplate);
        watermarkText.setText(String.format("＠%s", liveWatermarkContent));

        // The logo sits to the left of the watermark text, 2 dp from it.
        Drawable nextIcon = getContext().getResources().getDrawable(R.drawable.ksad_live_end_logo);
        setIconBounds(nextIcon);
        watermarkText.setCompoundDrawablePadding(ViewUtils.dip2px(getContext(), 2f));
        watermarkText.setCompoundDrawables(nextIcon, null, null, null);
    }

    /**
     * Runs each time the end listener fires. Each run sets new click listeners, shows the layout,
     * reports a page show, and may start a fresh request that replaces endPageRequest.
     */
    private void loadEndPageData() {
        // 背景图，需要动态高斯模糊
        final String backgroundUrl = LiveAuthorHelper.getAuthorIcon(adTemplate);
        // If there is no icon URL, or the load yields no bitmap, the background view is still made
        // visible, only without a blurred image.
        if (!TextUtils.isEmpty(backgroundUrl)) {
            ImageLoaderProxy.INSTANCE.load(liveSlideContext.fragment.getContext(),
                    backgroundUrl, KSImageLoader.IMGOPTION_NORMAL, new SimpleImageLoadingListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onLoadingComplete(String imageUri, View view, DecodedResult result) {
                            super.onLoadingComplete(imageUri, view, result);
                            if (result != null && result.mBitmap != null) {
                                Bitmap src = result.mBitmap;
                                // Shrinks the bitmap to a tenth in each dimension before blurring.
                                // This makes the blur cheaper and stronger. For example, 400x400
                                // becomes 40x40. An image under 10 px on a side keeps 1 px, as
                                // createScaledBitmap rejects a width or height of 0.
                                Bitmap resBmp = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / 10), Math.max(1, src.getHeight() / 10), false);

                                backgroundImage.setVisibility(View.VISIBLE);
                                // The radius-5 blur is applied to the shrunk copy, not the source
                                // bitmap.
                                backgroundImage.setImageBitmap(KSImageLoader.blur(getContext(), resBmp, 5));
                            } else {
                                backgroundImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
        }

        // The icon and the author name both lead to the same profile page.
        authorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAuthorProfile();
            }
        });
        authorNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAuthorProfile();
            }
        });

        endPageLayout.setVisibility(View.VISIBLE);

        // The stream id comes from the player's play config first and falls back to the live info.
        // If both are empty, no request is sent and the statistics views keep whatever text they
        // had.
        String liveStreamId = "";
        if (liveDetailPresenter != null && liveDetailPresenter.getPlayConfig() != null) {
            liveStreamId = liveDetailPresenter.getPlayConfig().liveStreamId;
        }
        if (TextUtils.isEmpty(liveStreamId)) {
            liveStreamId = liveInfo.liveStreamId;
        }

        if (!TextUtils.isEmpty(liveStreamId)) {
            // Copied into a final local so the anonymous request can capture it.
            final String finalLiveStreamId = liveStreamId;
            endPageRequest = new Networking<LiveEndRequest, LiveEndResultData>() {
                @NonNull
                @Override
                protected LiveEndRequest createRequest() {
                    return new LiveEndRequest(finalLiveStreamId);
                }

                @NonNull
                @Override
                protected LiveEndResultData parseData(String str) throws JSONException {
                    LiveEndResultData resData = new LiveEndResultData();
                    resData.parseJson(new JSONObject(str));
                    return resData;
                }

                // Monitor reporting is turned off for this request.
                @Override
                protected boolean enableMonitorReport() {
                    return false;
                }
            };
            // The start and error callbacks only defer to the base listener, so a failed request
            // leaves the statistics untouched.
            endPageRequest.request(new SimpleRequestListener<LiveEndRequest, LiveEndResultData>() {
                @Override
                public void onStartRequest(@NonNull LiveEndRequest request) {
                    super.onStartRequest(request);
                }

                @Override
                public void onError(@NonNull LiveEndRequest request, int errorCode, String errorMsg) {
                    super.onError(request, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(@NonNull final LiveEndRequest request, @NonNull final LiveEndResultData response) {
                    super.onSuccess(request, response);
                    // A response without push end info changes nothing on screen.
                    if (response.mQLivePushEndInfo != null) {
                        // View updates are posted to the UI thread so they happen there whatever
                        // thread delivers the success callback.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LiveLogger.log("LiveBackground", "LiveEndPagePresenter on show" + System.currentTimeMillis());
                                likeCountText.setText(response.mQLivePushEndInfo.mDisplayLikeUserCount);
                                watchDurationText.setText(formatDuration(response.mQLivePushEndInfo.mLiveDuration));
                                watchCountText.setText(response.mQLivePushEndInfo.mDisplayWatchingUserCount);
                            }
                        });

                    }
                }
            });
        }

        // The show event is reported whether or not a stream id was found or the request succeeds.
        reportPageShow();
    }

    /**
     * Finishes the hosting activity if there is one; the click handler reports the close after
     * this.
     */
    private void closePage() {
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    private void hideEndPage() {
        endPageLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes onBind: it hides the overlay so a rebound page starts hidden, removes the end
     * listener, and cancels any statistics request still running.
     */
    @Override
    protected void onUnbind() {
        super.onUnbind();
        hideEndPage();
        if (liveSlideContext.livePlayModule != null) {
            liveDetailPresenter.removeEndListener(playerListener);
        }
        if (endPageRequest != null) {
            endPageRequest.cancel();
        }
    }

    /**
     * When the status bar is translucent, the close button's top margin grows by the status bar
     * height. The margin is added to in place, so every call adds it again; it is called once,
     * from onCreate.
     */
    private void adjustTopMargin() {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }
        if (StatusBarUtils.isTranslucentStatusBar(currentActivity)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            params.topMargin += ViewUtils.getStatusBarHeight(currentActivity);
        }
    }

    /**
     * Finds every view before binding, because onBind and the listeners use these fields without
     * null checks.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        endPageLayout = findViewById(R.id.ksad_live_end_page_layout);
        authorIcon = (ImageView) findViewById(R.id.ksad_live_end_page_author_icon);
        backgroundImage = (ImageView) findViewById(R.id.ksad_live_end_page_bg);
        closeButton = (ImageView) findViewById(R.id.ksad_live_end_page_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
                reportCloseClick();
            }
        });
        adjustTopMargin();
        nextText = (TextView) findViewById(R.id.ksad_live_end_next_txt);

        watchCountText = (TextView) findViewById(R.id.ksad_live_end_detail_watch_person_count);
        likeCountText = (TextView) findViewById(R.id.ksad_live_end_detail_like_person_count);
        watchDurationText = (TextView) findViewById(R.id.ksad_live_end_detail_watch_time);
        authorNameText = (TextView) findViewById(R.id.ksad_author_name_txt);
        watermarkText = (TextView) findViewById(R.id.ksad_live_end_water_mark);
    }

}
