/*
 * Encodes and decodes a protobuf nano message whose only field, number 1, is an optional nested
 * signal message. writeTo and computeSerializedSize leave the field out while it is null.
 * mergeFrom reads tags until the input ends, filling that field and skipping any other field.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Shop messages of a live room.
 */
public final class LiveShopMessages {

    private LiveShopMessages() {
    }

    /** The shop state: a signal about the items. */
    public static final class SCLiveShopState extends MessageNano {
        public LiveExtraMessages.LiveCommonAbstractSignal state;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (state != null) {
                output.writeMessage(1, state);
            }
        }

        @Override
        protected int computeSerializedSize() {
            // Uses the same null test as writeTo, because toByteArray sizes its buffer from this
            // value before writing.
            int size = 0;
            if (state != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, state);
            }
            return size;
        }

        @Override
        public SCLiveShopState mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Tag 10 is field 1 with the length-delimited wire type (1 times 8 plus
                        // 2). A second field 1 merges into the object already held instead of
                        // replacing it.
                        if (state == null) {
                            state = new LiveExtraMessages.LiveCommonAbstractSignal();
                        }
                        input.readMessage(state);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        public static SCLiveShopState parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveShopState(), data);
        }
    }
}
