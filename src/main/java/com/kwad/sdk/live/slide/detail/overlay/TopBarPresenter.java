/*
 * Fills the top bar of a live detail page with the author's avatar and name and a running like
 * count pushed over the live connection. onCreate finds the views and, on full-screen devices,
 * moves the bar below the status bar. onBind loads author data from the bound ad template and
 * subscribes to feed pushes through the player's live-info object, and onUnbind unsubscribes.
 * Tapping the author area reports a click and opens the author's profile.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.live.audience.AudienceController;
import com.kuaishou.live.kwai.LiveInfo2;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.ec.launcher.EcLauncher;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.live.mode.LiveInfoHelper;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;
import com.yxcorp.livestream.longconnection.LivePushCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 顶部浮层：主播信息和点赞数.
 */
public class TopBarPresenter extends DetailBasePresenter implements View.OnClickListener {

    /**
     * 　顶部容器.
     */
    private View topBar;

    /**
     * 主播信息的相关视图控件.
     */
    private View authorContainer;
    private TextView authorNameView;
    private ImageView authorAvatarView;

    private TextView likeCountView;

    private AdTemplate adTemplate;

    private LiveInfo liveInfo;

    @Nullable
    private LiveInfo2 liveMessageHandler;

    private LivePlayModule liveDetailContext;

    /**
     * 点赞回调监听.
     */
    private LivePushCallback likeMessageListener = new LivePushCallback.Adapter() {
        /**
         * 点赞数变化，更新点赞数控件.
         */
        @Override
        public void onFeedPush(LiveStreamMessages.SCFeedPush likeMessage) {
            if (likeMessage != null) {
                // Each feed push replaces the text with the like count from the message; nothing
                // is summed locally.
                showLikeCount(likeMessage.likeCount);
            }
        }
    };


    private void showLikeCount(long likeCount) {
        // formatCount produces the display string for the number, which is placed before the fixed
        // suffix text.
        likeCountView.setText(String.format("%s 本场点赞", StringUtils.formatCount(likeCount)));
    }

    private void adjustTopBarMargin() {
        final Activity activity = getActivity();
        //全面屏时顶部栏加上状态栏高度
        if (activity != null && ScreenUtils.isFullScreen(activity)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
            // Adds to the existing margin in place, so it must run only once per view; onCreate is
            // its only caller here.
            lp.topMargin += ViewUtils.getStatusBarHeight((Context) activity);
        }
    }

    private void loadAuthorAvatar() {
        String authorProfileImageUrl = LiveInfoHelper.getAuthorIconUrl(adTemplate);
        //圆形头像，无描边
        KSImageLoader.loadCircleIconWithoutStroke(authorAvatarView, authorProfileImageUrl,
                getContext().getResources().getDrawable(R.drawable.ksad_live_default_icon));
    }

    private void showAuthorName() {
        String authorName = LiveInfoHelper.getAuthorName(adTemplate);
        authorNameView.setText(authorName);
    }

    @Override
    protected void onBind() {
        super.onBind();

        adTemplate = liveSlideContext.adTemplate;
        liveInfo = com.kwad.sdk.core.response.helper.LiveInfoHelper.getLiveInfo(adTemplate);

        liveDetailContext = liveSlideContext.livePlayModule;
        loadAuthorAvatar();
        showAuthorName();

        // The click listener is set on bind; onClick filters by view, so only the author container
        // acts.
        authorContainer.setOnClickListener(this);

        if (liveDetailContext != null) {
            final AudienceController audienceController = liveDetailContext.getLivePlayer();
            if (audienceController != null) {
                liveMessageHandler = audienceController.getLiveInfo();
                // The listener registered here is removed in onUnbind from the same
                // liveMessageHandler.
                liveMessageHandler.addPushListener(likeMessageListener);
            }
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        if (liveMessageHandler != null) {
            liveMessageHandler.removePushListener(likeMessageListener);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topBar = findViewById(R.id.ksad_live_top_bar);
        adjustTopBarMargin();
        authorContainer = findViewById(R.id.ksad_author_container);
        authorAvatarView = (ImageView) findViewById(R.id.ksad_author_icon);
        authorNameView = (TextView) findViewById(R.id.ksad_author_name);
        likeCountView = (TextView) findViewById(R.id.ksad_live_like_count);
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isFastClick()) {
            // element_type 1 identifies the author area in the click report and is also passed to
            // openAuthorProfile.
            if (v == authorContainer) {
                Map<String, Object> extraData = new HashMap<>();
                extraData.put("element_type", 1);
                ReportHelper.reportLiveClick(adTemplate, extraData);
                EcLauncher.openAuthorProfile(
                        getContext(),
                        LiveInfoHelper.getAuthorId(adTemplate),
                        liveSlideContext.homePresenter.scene.getBackUrl(),
                        1,
                        liveSlideContext.homePresenter.scene.getPromoteId()
                );
            }
        }
    }
}
