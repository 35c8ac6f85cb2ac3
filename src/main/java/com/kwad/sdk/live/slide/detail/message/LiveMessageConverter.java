/*
 * Maps each comment feed of a push to a LiveMessage in the push's order; a null push gives an
 * empty list.
 */
package com.kwad.sdk.live.slide.detail.message;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a feed push into the comments it carries.
 */
public final class LiveMessageConverter {
    private LiveMessageConverter() {
    }

    public static List<LiveMessage> convert(LiveStreamMessages.SCFeedPush feedPush) {
        List<LiveMessage> messages = new ArrayList<>();
        if (feedPush == null) {
            return messages;
        }
        for (LiveStreamMessages.CommentFeed feed : feedPush.commentFeeds) {
            // A comment without a user gets an empty name.
            messages.add(new LiveMessage(feed.user == null ? "" : feed.user.userName, feed.content));
        }
        return messages;
    }
}
