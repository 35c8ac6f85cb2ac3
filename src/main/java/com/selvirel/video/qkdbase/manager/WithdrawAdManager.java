package com.selvirel.video.qkdbase.manager;

import android.app.Activity;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.video.comp.base.ComponentManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The ad lock of withdraw options: an option with {@code kaAd} 1 is withdrawn only after a reward
 * video is watched to the end, which gives the option an unlock ticket; the withdrawal sends the
 * ticket and uses it up. Also keeps, for the limited-time red wallet, that a first withdrawal has
 * succeeded.
 */
public class WithdrawAdManager {

    /** The ad scene of the unlock videos. */
    private static final String SCENE = "withdraw_unlock";

    /**
     * Tickets live only in this singleton's memory, so they do not outlast the process.
     */
    private static final WithdrawAdManager INSTANCE = new WithdrawAdManager();

    /** Unlock tickets by option id. */
    private final Map<String, String> tickets = new HashMap<>();
    private WithdrawSkuModel currentSku;

    /** Reports how the unlock video went. */
    public interface OnAdResultListener {

        default void onAdShow() {
        }

        /** The video was watched to the end; the option is unlocked. */
        void onAdComplete(String adCodeId, int adType, boolean isRewardAmount);

        /** No video, or it was left before the end. */
        void onAdFailed();

        default void onAdClose() {
        }
    }

    public static WithdrawAdManager getInstance() {
        return INSTANCE;
    }

    /** The option the page shows now. */
    public void setCurrentSku(WithdrawSkuModel sku) {
        currentSku = sku;
    }

    /** True while the option still needs its unlock video. */
    public boolean needAdLock(WithdrawSkuModel sku) {
        // Tickets are keyed by the option id as a string. An option whose kaAd is not 1 never
        // needs the video, and a null option needs none.
        return sku != null && sku.getKaAd() == 1 && !tickets.containsKey(String.valueOf(sku.getSkuId()));
    }

    /** As {@link #needAdLock(WithdrawSkuModel)}; {@code current} also makes the option the current one. */
    public boolean needAdLock(WithdrawSkuModel sku, boolean current) {
        if (current) {
            // The option becomes current before the check, whatever the answer.
            setCurrentSku(sku);
        }
        return needAdLock(sku);
    }

    /** Plays the unlock video of the option through the ad component. */
    public void showUnlockAd(Activity activity, WithdrawSkuModel sku, OnAdResultListener listener) {
        // The id is taken before the video, so the ticket goes to the option the video was started
        // for. sku and listener must not be null.
        final String skuId = String.valueOf(sku.getSkuId());
        ComponentManager.getInstance().getApi(IAdQkdApi.class).requestRewardAdWithScene(activity, AdPlot.COIN_REWARD_VIDEO, SCENE,
                new OnRewardAdListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose(boolean rewardAdSuccess) {
                        // Only a video watched to the end gives a ticket; a second watch replaces
                        // the earlier ticket.
                        if (rewardAdSuccess) {
                            tickets.put(skuId, UUID.randomUUID().toString());
                            listener.onAdComplete(SCENE, 0, true);
                        } else {
                            listener.onAdFailed();
                        }
                        // onAdClose comes after onAdComplete or onAdFailed, so the listener sees
                        // the outcome first.
                        listener.onAdClose();
                    }

                    @Override
                    public void onAdVideoError() {
                        // Video and load errors report failure without onAdClose.
                        listener.onAdFailed();
                    }

                    @Override
                    public void onAdLoadError() {
                        listener.onAdFailed();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onReward() {
                    }
                });
    }

    /** The unlock ticket of the option, or "" when it has none. */
    public String getUnlockParam(String skuId) {
        String ticket = tickets.get(skuId);
        return ticket != null ? ticket : "";
    }

    /** The withdrawal of the option went through: its ticket is used up. */
    public void onWithdrawSuccess(String skuId) {
        tickets.remove(skuId);
        // The first-withdrawal flag is stored on every success and is not cleared by destroy.
        MmkvUtil.getInstance().putInt("key_is_first_withdraw_success", 1);
    }

    /** The withdraw page is gone: its unlocks end with it. */
    public void destroy() {
        currentSku = null;
        // Unlocks end with the page: the options need their videos again when it reopens.
        tickets.clear();
    }
}
