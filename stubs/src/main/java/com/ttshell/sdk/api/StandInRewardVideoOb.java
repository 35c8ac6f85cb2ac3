/*
 * Showing stores this ad in SHOWING under a new counter token, which TTRewardVideoActivity later
 * removes.
 */
package com.ttshell.sdk.api;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in reward video, played by TTRewardVideoActivity.
 */
class StandInRewardVideoOb implements TTRewardVideoOb {

    /** Videos being shown, by the token their screen carries. */
    static final Map<String, StandInRewardVideoOb> SHOWING = new HashMap<>();
    private static int nextToken;

    final String slotId;
    final int orientation;
    RewardObInteractionListener listener;

    StandInRewardVideoOb(String slotId, int orientation) {
        this.slotId = slotId;
        this.orientation = orientation;
    }

    @Override
    public void setRewardObInteractionListener(RewardObInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoOb(Activity activity) {
        String token = String.valueOf(++nextToken);
        SHOWING.put(token, this);
        activity.startActivity(new Intent(activity, TTRewardVideoActivity.class)
                .putExtra(TTRewardVideoActivity.EXTRA_TOKEN, token));
    }
}
