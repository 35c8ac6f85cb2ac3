package com.kuaishou.live.audience;

/**
 * Creates the audience session of one live room.
 */
public final class AudienceFactory {
    private AudienceFactory() {
    }

    public static AudienceController create(LiveAudienceParams params) {
        // Each call makes a new session that is not yet started. start must be called on it
        // separately.
        return new AudienceSession(params);
    }
}
