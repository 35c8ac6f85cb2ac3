/*
 * Declares the protobuf-nano messages for a live room's extra signals. LiveCommonAbstractSignal
 * carries a named payload kind, a stream id and raw bytes, and serializes and parses them itself.
 * The two control and state signals only add a static parseFrom over NoFieldMessage.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Extra signals of a live room.
 */
public final class LiveExtraMessages {

    /**
     * No instances; the class only holds the nested message types.
     */
    private LiveExtraMessages() {
    }

    /** A signal of a named kind for one stream. */
    public static final class LiveCommonAbstractSignal extends MessageNano {
        /**
         * Strings start empty and bytes start as the shared empty array, so an unset field is
         * never null.
         */
        public String payloadType = "";
        public String liveStreamId = "";
        public byte[] payload = WireFormatNano.EMPTY_BYTES;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Empty strings and an empty payload are not written, so a default signal serializes
            // to nothing.
            if (!payloadType.isEmpty()) {
                output.writeString(1, payloadType);
            }
            if (!liveStreamId.isEmpty()) {
                output.writeString(2, liveStreamId);
            }
            if (payload.length > 0) {
                output.writeBytes(3, payload);
            }
        }

        @Override
        protected int computeSerializedSize() {
            // Uses the same tests as writeTo; a 3-character liveStreamId costs 1 tag byte, 1
            // length byte and 3 data bytes, which is 5.
            int size = 0;
            if (!payloadType.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, payloadType);
            }
            if (!liveStreamId.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(2, liveStreamId);
            }
            if (payload.length > 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, payload);
            }
            return size;
        }

        @Override
        public LiveCommonAbstractSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is (1 << 3) | 2: field 1, length-delimited. Tag 18 is field 2 and tag
                    // 26 is field 3, both length-delimited.
                    case 10:
                        payloadType = input.readString();
                        break;
                    case 18:
                        liveStreamId = input.readString();
                        break;
                    case 26:
                        payload = input.readBytes();
                        break;
                    default:
                        // Unknown fields are skipped; an end-group tag makes parseUnknownField
                        // return false and stops the read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * A malformed buffer throws InvalidProtocolBufferNanoException to the caller.
         */
        public static LiveCommonAbstractSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveCommonAbstractSignal(), data);
        }
    }

    /**
     * Adds only parseFrom over NoFieldMessage, and the parse exception reaches the caller.
     */
    public static final class SCLiveCommonPreciseControlSignal extends NoFieldMessage {
        public static SCLiveCommonPreciseControlSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveCommonPreciseControlSignal(), data);
        }
    }

    public static final class SCLiveCommonStateSignal extends NoFieldMessage {
        public static SCLiveCommonStateSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveCommonStateSignal(), data);
        }
    }
}
