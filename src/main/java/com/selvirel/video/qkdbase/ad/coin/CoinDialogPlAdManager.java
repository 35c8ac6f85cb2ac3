package com.selvirel.video.qkdbase.ad.coin;

import com.selvirel.sdk.config.AbTestManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Picks the pull-live placements of the coin flow: every n-th front dialog, last dialog and
 * reward video of a source (n from the A/B value; 0 turns them off).
 */
public class CoinDialogPlAdManager {

    private static final CoinDialogPlAdManager INSTANCE = new CoinDialogPlAdManager();

    /**
     * One running count per source for each kind of placement. Counts only grow; nothing here
     * resets them, and a null source throws on put, as EnumMap takes no null key.
     */
    private final Map<CoinDialogManager.From, Integer> fronts = new EnumMap<>(CoinDialogManager.From.class);
    private final Map<CoinDialogManager.From, Integer> lasts = new EnumMap<>(CoinDialogManager.From.class);
    private final Map<CoinDialogManager.From, Integer> rewards = new EnumMap<>(CoinDialogManager.From.class);

    public static CoinDialogPlAdManager getInstance() {
        return INSTANCE;
    }

    private static void count(Map<CoinDialogManager.From, Integer> counts, CoinDialogManager.From from) {
        Integer n = counts.get(from);
        counts.put(from, n == null ? 1 : n + 1);
    }

    /**
     * Due when the count so far is a multiple of the interval. With interval 3, the 3rd, 6th and
     * 9th recorded dialogs are due. A source never counted is never due. The interval is read on
     * every call, so an A/B change applies at once.
     */
    private static boolean due(Map<CoinDialogManager.From, Integer> counts, CoinDialogManager.From from) {
        int interval = AbTestManager.getInstance().getPullLiveInterval();
        Integer n = counts.get(from);
        return interval > 0 && n != null && n % interval == 0;
    }

    public void updateFrontDialog(CoinDialogManager.From from) {
        count(fronts, from);
    }

    public boolean isPullLiveFront(CoinDialogManager.From from) {
        return due(fronts, from);
    }

    public void updateLastDialog(CoinDialogManager.From from, int errorCode) {
        count(lasts, from);
    }

    public boolean isPullLiveLast(CoinDialogManager.From from, int errorCode) {
        return due(lasts, from);
    }

    public void onRewardAdShow(CoinDialogManager.From from, int errorCode) {
        count(rewards, from);
    }

    /** Asked before the next video shows: due when that show is the n-th. */
    public boolean isPullLiveReward(CoinDialogManager.From from, int errorCode) {
        int interval = AbTestManager.getInstance().getPullLiveInterval();
        Integer n = rewards.get(from);
        // Counts the show about to happen. With interval 3 and two shows recorded, (2 + 1) % 3 ==
        // 0, so the third video is due. With interval 1, even the first video is due.
        return interval > 0 && ((n == null ? 0 : n) + 1) % interval == 0;
    }
}
