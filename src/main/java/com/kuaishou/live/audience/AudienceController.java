/*
 * Declares the lifecycle of one audience session (start, pause, resume and stop), a callback for
 * audience changes, and access to its player and live info.
 */
package com.kuaishou.live.audience;

import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kuaishou.live.audience.player.AudiencePlayer;

import com.kuaishou.live.kwai.LiveInfo2;

public interface AudienceController {
    void start();

    void setCallback(AudienceChangeListener callback);

    void stop();

    void pause();

    void resume();

    AudiencePlayer getPlayer();

    LiveInfo2 getLiveInfo();
}
