/*
 * Shows up to three viewer avatars and a viewer count in the top overlay of a live-stream detail
 * page, and polls an audience-list endpoint while the page is visible. onBind puts the view in its
 * empty state, creates the Handler and registers for page-visibility and live-end events.
 * onPageVisible starts a request, and each success or error posts back through the Handler to
 * render the result and schedule the next poll. The requesting flag, the sequenceId echoed from
 * the server and the Handler are shared by the request callbacks and stopRequests, which cancels
 * everything when the live ends or the presenter is unbound. Tapping any avatar or the count
 * reports a click and opens the author's profile.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kuaishou.live.audience.model.AudienceUser;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListenerAdapter;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.network.BaseNetworking;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestListenerAdapter;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.ec.launcher.EcLauncher;
import com.kwad.sdk.live.mode.LiveAudienceListResultData;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.live.mode.LiveInfoHelper;
import com.kwad.sdk.live.request.AudienceListRequest;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceAvatarPresenter extends DetailBasePresenter implements View.OnClickListener {

    /**
     * 　顶部浮层，头像列表.
     */
    private ImageView firstAvatarView, secondAvatarView, thirdAvatarView;

    /**
     * 观众数量.
     */
    private TextView audienceCountView;

    /**
     * 请求观众列表的接口.
     */
    private BaseNetworking<BaseRequest, LiveAudienceListResultData> audienceRequest;

    /**
     * True from the moment a request is built until its success or error runnable runs on the
     * Handler. requestAudienceList returns early while it is set, so this presenter has at most
     * one request in flight at a time.
     */
    private boolean requesting;

    /**
     * 用于轮询和回调切换的handler.
     */
    private Handler handler = new Handler();

    private LivePlayModule livePlayModule;

    /**
     * Cursor returned by the server in each response and sent with the next AudienceListRequest;
     * stopRequests resets it to 0.
     */
    public int sequenceId;

    private LiveInfo liveInfo;

    /**
     * Set by the page lifecycle listener. While it is false, requestAudienceList returns at once,
     * so a pending scheduled refresh ends the polling loop until the page becomes visible again.
     */
    private boolean pageVisible;

    /**
     * 观众发生变化监听器.
     */
    private AudienceChangeListener audienceChangeListener = new AudienceChangeListener() {
        @Override
        public void onLiveEnd() {
            // Ending the live cancels the request and drops the Handler, which halts polling for
            // the rest of this binding.
            stopRequests();
        }

        @Override
        public void onAudienceChanged(AudienceUser currentAudienceUser, boolean isFirstTime) {

        }
    };

    /**
     * 页面生命周期变化监听器，控制轮询开关.
     */
    private PageLifecycleListener pageLifecycleListener = new PageLifecycleListenerAdapter() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            pageVisible = true;
            // Resumes polling when the page comes back; the call is skipped if a request is still
            // in flight.
            requestAudienceList();
        }

        @Override
        public void onPageInvisible() {
            super.onPageInvisible();
            // Nothing is cancelled here: the next scheduled refresh sees pageVisible false and
            // stops without issuing a request.
            pageVisible = false;
        }
    };

    /**
     * Returns the first non-null, non-empty URL among the user's head URLs in list order, or ""
     * when user is null or no entry qualifies.
     */
    private String findAvatarUrl(LiveAudienceListResultData.CurrentWatchingUser user) {
        if (user != null) {
            for (LiveAudienceListResultData.CurrentWatchingUser.HeadUrl url : user.headurls) {
                if (url != null && !StringUtils.isEmpty(url.url)) {
                    return url.url;
                }
            }
        }

        return "";
    }

    /**
     * Posts one delayed call to requestAudienceList; does nothing once stopRequests has set the
     * handler to null.
     */
    private void scheduleRefresh(long refreshInterval) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAudienceList();
                }
            }, refreshInterval);
        }
    }

    /**
     * Passes the default live icon as placeholder, an opaque white border colour and a 1 dp border
     * width converted to pixels, then makes the view visible.
     */
    private void loadAvatar(ImageView avatarView, String avatarUrl) {
        //圆形头像 + 白色描边(1dp)
        KSImageLoader.loadCircleIconWithBorder(avatarView, avatarUrl,
                getContext().getResources().getDrawable(R.drawable.ksad_live_default_icon),
                Color.argb(255, 255, 255, 255),
                ViewUtils.dip2px(avatarView.getContext(), 1.0f));
        avatarView.setVisibility(View.VISIBLE);
    }

    /**
     * The layout depends on list size. One viewer hides the first slot and fills the second; two
     * viewers fill the first two. In both cases the third slot gets an empty URL and the count is
     * list size plus one, so a list of two shows formatCount(3). Three or more viewers fill all
     * three slots from the first three entries and show the server's displayWatchingCount text
     * instead.
     */
    private void showAudienceList(@NonNull LiveAudienceListResultData resultData) {
        if (resultData != null) {
            List<LiveAudienceListResultData.CurrentWatchingUser> audienceList = resultData.currentWatchingUsers;
            if (audienceList == null || audienceList.isEmpty()) {
                showNoAudience();
            } else {
                if (audienceList.size() == 1) {
                    firstAvatarView.setVisibility(View.GONE);
                    loadAvatar(secondAvatarView, findAvatarUrl(audienceList.get(0)));
                    loadAvatar(thirdAvatarView, "");
                    audienceCountView.setText(StringUtils.formatCount(2));
                } else if (audienceList.size() == 2) {
                    loadAvatar(firstAvatarView, findAvatarUrl(audienceList.get(0)));
                    loadAvatar(secondAvatarView, findAvatarUrl(audienceList.get(1)));
                    loadAvatar(thirdAvatarView, "");
                    audienceCountView.setText(StringUtils.formatCount(3));
                } else {
                    loadAvatar(firstAvatarView, findAvatarUrl(audienceList.get(0)));
                    loadAvatar(secondAvatarView, findAvatarUrl(audienceList.get(1)));
                    loadAvatar(thirdAvatarView, findAvatarUrl(audienceList.get(2)));
                    audienceCountView.setText(resultData.displayWatchingCount);
                }
            }
        }
    }

    /**
     * Empty state, also set in onBind before any response: only the third slot is visible, loaded
     * with an empty URL, and the count shows formatCount(1).
     */
    private void showNoAudience() {
        firstAvatarView.setVisibility(View.GONE);
        secondAvatarView.setVisibility(View.GONE);
        loadAvatar(thirdAvatarView, "");
        audienceCountView.setText(StringUtils.formatCount(1));
    }

    /**
     * The Handler is set to null after its queue is cleared, so callbacks already in flight see
     * null and neither render nor reschedule. onBind creates a fresh Handler for the next binding.
     */
    private void stopRequests() {
        if (audienceRequest != null) {
            audienceRequest.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        requesting = false;
        sequenceId = 0;
    }

    /**
     * Builds a new one-off networking object for each poll, with retries off because the poll loop
     * retries itself. Errors reschedule after 6 seconds and successes after the server's
     * pendingDuration.
     */
    private void requestAudienceList() {
        if (requesting || !pageVisible) {
            return;
        }

        requesting = true;

        // The URL is captured once as final for createRequest, while sequenceId is read only when
        // createRequest runs.
        final String url = LiveInfoHelper.getLiveUrl(liveInfo);
        audienceRequest = new BaseNetworking() {
            @NonNull
            protected LiveAudienceListResultData parseResult(String json) throws JSONException {
                LiveAudienceListResultData dataModel = new LiveAudienceListResultData();
                dataModel.parseJson(new JSONObject(json));
                return dataModel;
            }

            @NonNull
            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                return parseResult(json);
            }

            @NonNull
            @Override
            protected BaseRequest createRequest() {
                return new AudienceListRequest(url, sequenceId);
            }

            @Override
            protected boolean isRetryEnabled() {
                return false;
            }
        };

        // Both callbacks hop onto the Handler before touching views or shared fields. requesting
        // is cleared only after the next refresh is scheduled, inside that same runnable.
        audienceRequest.request(new RequestListenerAdapter<BaseRequest, LiveAudienceListResultData>() {
            @Override
            public void onError(@NonNull BaseRequest request,
                                final int errorCode,
                                final String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                LiveLogger.e("LiveTopListAudiencePresenter", "tryGetAudienceList onError: " + errorCode + "errorMsg :" + errorMsg);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Fixed 6000 ms back-off after an error; sequenceId is left unchanged,
                            // so the next request resends the last cursor.
                            scheduleRefresh(6000);
                            requesting = false;
                        }
                    });
                }
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request,
                                  @NonNull final LiveAudienceListResultData data) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sequenceId = data.sequenceId;
                            showAudienceList(data);
                            //下次刷新间隔为服务器返回的秒数
                            scheduleRefresh(Math.max(data.pendingDuration, 0) * 1000);
                            requesting = false;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onBind() {
        super.onBind();

        // A fresh Handler is needed because a previous unbind or live end left the field null.
        handler = new Handler();
        liveInfo = com.kwad.sdk.core.response.helper.LiveInfoHelper.getLiveInfo(liveSlideContext.adTemplate);

        // Polling does not start here; the first request waits for onPageVisible.
        showNoAudience();

        liveSlideContext.pageLifecycleListeners.add(pageLifecycleListener);

        livePlayModule = liveSlideContext.livePlayModule;
        if (livePlayModule != null) {
            livePlayModule.addEndListener(audienceChangeListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        // Cancels the request and any pending refreshes before the listeners are detached.
        stopRequests();

        liveSlideContext.pageLifecycleListeners.remove(pageLifecycleListener);
        if (livePlayModule != null) {
            livePlayModule.removeEndListener(audienceChangeListener);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        firstAvatarView = (ImageView) findViewById(R.id.ksad_live_first_audience_icon);
        secondAvatarView = (ImageView) findViewById(R.id.ksad_live_second_audience_icon);
        thirdAvatarView = (ImageView) findViewById(R.id.ksad_live_third_audience_icon);
        audienceCountView = (TextView) findViewById(R.id.ksad_live_audience_count);

        firstAvatarView.setOnClickListener(this);
        secondAvatarView.setOnClickListener(this);
        thirdAvatarView.setOnClickListener(this);
        audienceCountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // isFastClick debounces repeated taps. element_type 2 in the report matches the 2 passed
        // to openAuthorProfile, while the top bar's author area uses 1.
        if (!ViewUtils.isFastClick()) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("element_type", 2);
            ReportHelper.reportLiveClick(liveSlideContext.adTemplate, extraData);
            EcLauncher.openAuthorProfile(
                    getContext(),
                    LiveInfoHelper.getAuthorId(liveSlideContext.adTemplate),
                    liveSlideContext.homePresenter.scene.getBackUrl(),
                    2,
                    liveSlideContext.homePresenter.scene.getPromoteId()
            );
        }
    }
}
