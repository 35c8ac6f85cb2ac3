/*
 * Declares the protobuf-nano messages of the long-connection envelope. PayloadMessage holds one
 * frame. Its writeTo and computeSerializedSize skip every field that is at its default, and they
 * must keep the same tests so the size they declare matches the bytes they write. Its mergeFrom
 * reads the three fields back by wire tag. The numbered type messages only add a static parseFrom
 * over NoFieldMessage.
 */
package com.kuaishou.kwai.kwai;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.livestream.message.nano.NoFieldMessage;

import java.io.IOException;

/**
 * Messages of the long-connection envelope.
 */
public final class KwaiMessages {

    /**
     * The private constructor keeps this class a holder of nested types with no instances.
     */
    private KwaiMessages() {
    }

    /** One long-connection frame: the payload type, 1 plain or 2 gzip, and the encoded message. */
    public static final class PayloadMessage extends MessageNano {
        /**
         * Unset fields sit at proto3 zero values, so a field set to 0 or to an empty array looks
         * unset on the wire.
         */
        public int payloadType = 0;
        public int compressionType = 0;
        public byte[] payload = WireFormatNano.EMPTY_BYTES;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A field is written only when it differs from its default, so an all-default message
            // serializes to zero bytes.
            if (payloadType != 0) {
                output.writeInt32(1, payloadType);
            }
            if (compressionType != 0) {
                output.writeInt32(2, compressionType);
            }
            if (payload.length > 0) {
                output.writeBytes(3, payload);
            }
        }

        @Override
        protected int computeSerializedSize() {
            // Counts exactly the bytes writeTo emits, under the same tests; for example
            // payloadType 7 costs one tag byte and one varint byte, which is 2 bytes.
            int size = 0;
            if (payloadType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, payloadType);
            }
            if (compressionType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, compressionType);
            }
            if (payload.length > 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, payload);
            }
            return size;
        }

        @Override
        public PayloadMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of input, and that ends the loop at case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is (1 << 3) | 0: field 1 as a varint. Tag 16 is field 2 as a varint.
                    // Tag 26 is (3 << 3) | 2: field 3 as length-delimited bytes.
                    case 8:
                        payloadType = input.readInt32();
                        break;
                    case 16:
                        compressionType = input.readInt32();
                        break;
                    case 26:
                        payload = input.readBytes();
                        break;
                    default:
                        // Unknown fields are skipped so newer senders stay readable;
                        // parseUnknownField returns false on an end-group tag, and that stops the
                        // read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /** A frame that does not parse throws IllegalArgumentException. */
        public static PayloadMessage parseFrom(byte[] data) {
            // The checked parse failure is rethrown unchecked, so callers must catch
            // IllegalArgumentException to handle a malformed frame.
            try {
                return MessageNano.mergeFrom(new PayloadMessage(), data);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Like the other numbered messages below, this one only adds parseFrom, which passes
     * InvalidProtocolBufferNanoException through to the caller instead of wrapping it.
     */
    public static final class Type101Message extends NoFieldMessage {
        public static Type101Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type101Message(), data);
        }
    }

    public static final class Type102Message extends NoFieldMessage {
        public static Type102Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type102Message(), data);
        }
    }

    public static final class Type103Message extends NoFieldMessage {
        public static Type103Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type103Message(), data);
        }
    }

    public static final class Type104Message extends NoFieldMessage {
        public static Type104Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type104Message(), data);
        }
    }

    public static final class Type105Message extends NoFieldMessage {
        public static Type105Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type105Message(), data);
        }
    }

    public static final class Type1Message extends NoFieldMessage {
        public static Type1Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type1Message(), data);
        }
    }

    public static final class Type3Message extends NoFieldMessage {
        public static Type3Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type3Message(), data);
        }
    }

    public static final class Type4Message extends NoFieldMessage {
        public static Type4Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Type4Message(), data);
        }
    }
}
