/*
 * Declares the fans group status message of a live room, which adds only a static parseFrom over
 * NoFieldMessage.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/**
 * Fans group messages of a live room.
 */
public final class LiveFansGroupMessages {

    private LiveFansGroupMessages() {
    }

    /**
     * A malformed buffer throws InvalidProtocolBufferNanoException to the caller.
     */
    public static final class SCLiveFansGroupStatusChanged extends NoFieldMessage {
        public static SCLiveFansGroupStatusChanged parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveFansGroupStatusChanged(), data);
        }
    }
}
