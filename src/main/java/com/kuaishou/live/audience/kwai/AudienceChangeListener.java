package com.kuaishou.live.audience.kwai;

import com.kuaishou.live.audience.model.AudienceState;
import com.kuaishou.live.audience.model.AudienceUser;

/**
 * Changes of an audience session. Each listener overrides only what it needs.
 */
public abstract class AudienceChangeListener {

    /** The streamer ended the live. */
    public void onLiveEnd() {
    }

    /** The play state (stream id, CDN nodes) changed. */
    public void onAudienceStateChanged(AudienceState state, boolean cdnChanged) {
    }

    /**
     * Empty by default, so a listener that ignores viewers need not override it.
     */
    public void onAudienceChanged(AudienceUser user, boolean isFirstTime) {
    }
}
