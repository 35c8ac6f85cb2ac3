/*
 * Declares the line chat ready and end messages of a live room, each adding only a static
 * parseFrom over NoFieldMessage.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/**
 * Line chat messages of a live room.
 */
public final class LiveLineChatMessages {

    private LiveLineChatMessages() {
    }

    /**
     * parseFrom lets InvalidProtocolBufferNanoException through to the caller.
     */
    public static final class SCLiveLineChatReady extends NoFieldMessage {
        public static SCLiveLineChatReady parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveLineChatReady(), data);
        }
    }

    /**
     * Parsed the same way as SCLiveLineChatReady, with the parse exception passed to the caller.
     */
    public static final class SCLiveLineChatEnd extends NoFieldMessage {
        public static SCLiveLineChatEnd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveLineChatEnd(), data);
        }
    }
}
