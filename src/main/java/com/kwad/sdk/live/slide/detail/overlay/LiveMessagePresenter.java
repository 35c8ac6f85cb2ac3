/*
 * Runs the live comment list overlay for one slide page. onCreate looks up the list, the tip text
 * and the default height. onBind builds the list and its presenter, then subscribes to page attach
 * and detach events, to feed pushes from the live session and to player size changes. Pushed feeds
 * are converted to messages and appended. Detach pauses the list, attach resets and resumes it,
 * and size changes resize the list to the space left by the player. onUnbind removes each
 * subscription and destroys the list presenter.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.kuaishou.live.audience.AudienceController;
import com.kuaishou.live.kwai.LiveInfo2;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListener;
import com.kwad.sdk.contentalliance.kwai.PageLifecycleListenerAdapter;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.live.kwai.SpaceItemDecoration;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule.PlayerSizeListener;
import com.kwad.sdk.live.slide.detail.message.LiveMessage;
import com.kwad.sdk.live.slide.detail.message.LiveMessageAdapter;
import com.kwad.sdk.live.slide.detail.message.LiveMessageCallback;
import com.kwad.sdk.live.slide.detail.message.LiveMessageConverter;
import com.kwad.sdk.live.slide.detail.message.LiveMessageLayoutManager;
import com.kwad.sdk.live.slide.detail.message.LiveMessageListPresenter;
import com.kwad.sdk.live.slide.detail.message.LiveMessageRecyclerView;
import com.kwad.sdk.utils.ViewUtils;
import com.yxcorp.livestream.longconnection.LivePushCallback;

import java.util.List;

public class LiveMessagePresenter extends DetailPresenter {
    private LiveMessageRecyclerView messageList;
    private LiveMessageListPresenter messageListPresenter;
    private TextView tipText;
    private LivePlayModule slidePresenter;
    @Nullable
    private LiveInfo2 liveSession;
    /**
     * Height in pixels from the default height dimension. It is used at setup, in full screen, and
     * when the computed height is not positive.
     */
    private int defaultHeight;

    /**
     * Detach pauses the list presenter. Attach calls reset(true) before resuming it, so a page
     * coming back goes through a reset rather than straight to resume.
     */
    private PageLifecycleListener photoCallback = new PageLifecycleListenerAdapter() {
        @Override
        public void onPageDetached() {
            super.onPageDetached();
            messageListPresenter.pause();
        }

        @Override
        public void onPageAttached() {
            super.onPageAttached();
            messageListPresenter.reset(true);
            messageListPresenter.resume();
        }
    };

    /**
     * Outside full screen, the list gets the screen height minus top, minus right, minus 97 dp.
     * For example, a 2000 px screen with top 300, right 600 and 97 dp as 291 px at density 3 gives
     * 809 px. Full screen and results of zero or less use the default height; with no activity,
     * the height is left unchanged.
     */
    private PlayerSizeListener heightChangeListener = new PlayerSizeListener() {
        @Override
        public void onSizeChanged(int left, int top, boolean isFullScreen, int right) {
            if (isFullScreen) {
                messageList.setMathHeight(defaultHeight);
            } else {
                Activity currentActivity = getActivity();
                if (currentActivity != null) {
                    int targetHeight = ViewUtils.getScreenHeight(currentActivity) - top - right - ViewUtils.dip2px(currentActivity, 97f);
                    if (targetHeight > 0) {
                        messageList.setMathHeight(targetHeight);
                    } else {
                        messageList.setMathHeight(defaultHeight);
                    }
                }
            }
        }
    };

    /**
     * One feed push can hold several messages, and all of them are appended in order. Pushes that
     * arrive after onUnbind has nulled the list presenter are dropped.
     */
    private LivePushCallback pushListener = new LivePushCallback.Adapter() {
        @Override
        public void onFeedPush(LiveStreamMessages.SCFeedPush feedPush) {
            List<LiveMessage> messages = LiveMessageConverter.convert(feedPush);
            for (LiveMessage item : messages) {
                if (messageListPresenter != null) {
                    LiveLogger.log("live message tag", "live message received SCFeedPush");
                    messageListPresenter.addMessage(item);
                }
            }
        }
    };

    private LiveMessageCallback messageCallback = new LiveMessageCallback() {
    };

    /**
     * Runs on every bind, so each bind gets a fresh adapter and list presenter. The decoration
     * count check keeps a rebind from stacking a second 3 dp spacing decoration on the same view.
     */
    private void initMessageList() {
        LiveMessageAdapter messageListAdapter = new LiveMessageAdapter();
        LiveMessageLayoutManager linearLayoutManager = new LiveMessageLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(true); // 用于消息从下向上排序
        messageList.setMathHeight(defaultHeight);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setItemAnimator(null); // 用于禁用刷新动画
        messageList.setAdapter(messageListAdapter);
        if (messageList.getItemDecorationCount() == 0) {
            messageList.addItemDecoration(new SpaceItemDecoration(ViewUtils.dip2px(getContext(), 3f)));
        }

        messageListPresenter = new LiveMessageListPresenter(messageList, messageListAdapter, tipText);
    }

    @Override
    protected void onBind() {
        super.onBind();

        initMessageList();

        liveSlideContext.pageLifecycleListeners.add(photoCallback);
        liveSlideContext.liveMessageCallback = messageCallback;

        slidePresenter = liveSlideContext.livePlayModule;
        // Without a play module or player, no feed or size listener is registered and the list
        // stays at its default height.
        if (slidePresenter != null) {
            AudienceController liveController = slidePresenter.getLivePlayer();
            if (liveController != null) {
                liveSession = liveController.getLiveInfo();
                liveSession.addPushListener(pushListener);
            }
            slidePresenter.addSizeListener(heightChangeListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        liveSlideContext.pageLifecycleListeners.remove(photoCallback);
        liveSlideContext.liveMessageCallback = null;

        // Nulled after destroy so the push listener's null check discards any late push.
        messageListPresenter.destroy();
        messageListPresenter = null;
        if (liveSession != null) {
            liveSession.removePushListener(pushListener);
        }
        if (slidePresenter != null) {
            slidePresenter.removeSizeListener(heightChangeListener);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        messageList = (LiveMessageRecyclerView) findViewById(R.id.ksad_message_list);
        tipText = (TextView) findViewById(R.id.ksad_message_tip);

        // The dimension is converted to whole pixels here.
        defaultHeight = messageList.getContext().getResources().getDimensionPixelSize(R.dimen.ksad_live_message_default_height);
    }

}
