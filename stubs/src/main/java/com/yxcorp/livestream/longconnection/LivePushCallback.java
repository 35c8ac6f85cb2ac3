/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

/**
 * Pushes of a live room: feeds (comments, likes) and changes of the connection.
 */
public interface LivePushCallback {
    void onFeedPush(LiveStreamMessages.SCFeedPush feedPush);

    void onConnectionStateChanged();

    class Adapter implements LivePushCallback {
        @Override
        public void onFeedPush(LiveStreamMessages.SCFeedPush feedPush) {
        }

        @Override
        public void onConnectionStateChanged() {
        }
    }
}
