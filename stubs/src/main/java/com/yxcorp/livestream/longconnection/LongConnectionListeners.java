/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

public final class LongConnectionListeners {
    private LongConnectionListeners() {
    }

    /** A chat of the streamer starts or ends. */
    public interface LiveChatCallback {
        void onLiveChatReady(LiveStreamMessages.SCLiveChatReady chatReady);

        void onLiveChatEnded();
    }
}
