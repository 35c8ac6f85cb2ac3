package com.kwad.sdk.live.slide.detail.message;

/**
 * One comment in the room: who wrote it and what.
 */
public class LiveMessage {
    public final String userName;
    public final String content;

    /**
     * The converter passes an empty name for a comment with no user.
     */
    public LiveMessage(String userName, String content) {
        this.userName = userName;
        this.content = content;
    }
}
