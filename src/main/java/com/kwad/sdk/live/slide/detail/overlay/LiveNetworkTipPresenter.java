/*
 * Shows a network toast on a live page when the long connection changes state or reports a client
 * error. onBind registers a push listener and an exception listener on the player's live session,
 * and both end in showNetworkTip, which checks the device network. onUnbind removes both listeners
 * and clears the record of the last tip shown.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.support.annotation.Nullable;

import com.kuaishou.live.audience.AudienceController;
import com.kuaishou.live.kwai.LiveInfo2;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.utils.NetworkUtils;
import com.kwad.sdk.utils.ToastUtils;
import com.yxcorp.livestream.longconnection.LiveLongConnectionServerException;
import com.yxcorp.livestream.longconnection.LivePushCallback;
import com.yxcorp.livestream.longconnection.LongConnectionExceptionListener;
import com.yxcorp.livestream.longconnection.exception.ChannelException;
import com.yxcorp.livestream.longconnection.exception.ClientException;

public class LiveNetworkTipPresenter extends DetailPresenter {
    private LivePlayModule liveSlidePresenter;
    private AudienceController audienceController;
    @Nullable
    private LiveInfo2 liveSession;

    /**
     * 0 means none, 1 the no-network toast and 2 the non-Wi-Fi toast. A toast shows only when its
     * type differs from this value, so repeated events in the same state show it once.
     */
    private int lastTipType;

    private LivePushCallback pushListener = new LivePushCallback.Adapter() {
        @Override
        public void onConnectionStateChanged() {
            super.onConnectionStateChanged();
            showNetworkTip();
        }
    };

    /**
     * Only client exceptions trigger a network check; channel and server exceptions are ignored.
     */
    private LongConnectionExceptionListener exceptionListener = new LongConnectionExceptionListener() {
        @Override
        public void onChannelException(ChannelException channelException) {

        }

        @Override
        public void onClientException(ClientException clientException) {
            showNetworkTip();
        }

        @Override
        public void onServerException(LiveLongConnectionServerException serverException) {

        }
    };

    /**
     * On Wi-Fi no toast shows and lastTipType is left as it was. So for offline, then Wi-Fi, then
     * offline again, the second offline shows nothing, because the value is still 1.
     */
    private void showNetworkTip() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            if (lastTipType != 1) {
                ToastUtils.showToast(getContext(), "请检查网络连接是否正常");
                lastTipType = 1;
            }
        } else if (!NetworkUtils.isWifiConnected(getContext())) {
            if (lastTipType != 2) {
                ToastUtils.showToast(getContext(), "当前为非Wi-Fi环境，请注意流量消耗");
                lastTipType = 2;
            }
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        liveSlidePresenter = liveSlideContext.livePlayModule;
        if (liveSlidePresenter != null) {
            audienceController = liveSlidePresenter.getLivePlayer();
            if (audienceController != null) {
                liveSession = audienceController.getLiveInfo();
                liveSession.addPushListener(pushListener);
                liveSession.addExceptionListener(exceptionListener);
            }
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (liveSession != null) {
            liveSession.removePushListener(pushListener);
            liveSession.removeExceptionListener(exceptionListener);
        }
        // Reset so the next bind can show either toast again.
        lastTipType = 0;
    }
}
