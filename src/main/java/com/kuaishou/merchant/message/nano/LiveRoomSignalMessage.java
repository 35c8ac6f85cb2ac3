/*
 * Encodes and decodes two protobuf nano messages for item signals: ItemInfo, with two string
 * fields, and LiveItemChangeSignal, holding an array of ItemInfo plus an int change type. Each
 * message writes only the fields that differ from their defaults and sizes itself with the same
 * tests. Parsing loops over tags, fills matching fields, appends repeated items and skips unknown
 * fields.
 */
package com.kuaishou.merchant.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Merchant signals of a live room.
 */
public final class LiveRoomSignalMessage {

    private LiveRoomSignalMessage() {
    }

    /** The item the streamer talks about. */
    public static final class ItemInfo extends MessageNano {
        /**
         * Empty by default and never written while empty, so an item sent without a title reads
         * back with an empty title, not null.
         */
        public String itemId = "";
        public String title = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!itemId.isEmpty()) {
                output.writeString(1, itemId);
            }
            if (!title.isEmpty()) {
                output.writeString(2, title);
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (!itemId.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, itemId);
            }
            if (!title.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(2, title);
            }
            return size;
        }

        @Override
        public ItemInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        itemId = input.readString();
                        break;
                    case 18:
                        title = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        public static ItemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ItemInfo(), data);
        }
    }

    /** An item change: type 2 the item starts, 3 it stops. */
    public static final class LiveItemChangeSignal extends MessageNano {
        /**
         * Never null. mergeFrom replaces it with a longer copy rather than growing it in place.
         */
        public ItemInfo[] itemInfo = new ItemInfo[0];
        /**
         * Zero is the default and is left off the wire, so a signal carrying type 0 cannot be told
         * apart from one with no type.
         */
        public int changeType = 0;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            for (ItemInfo item : itemInfo) {
                output.writeMessage(1, item);
            }
            if (changeType != 0) {
                output.writeInt32(2, changeType);
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            for (ItemInfo item : itemInfo) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            }
            if (changeType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, changeType);
            }
            return size;
        }

        @Override
        public LiveItemChangeSignal mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Counts this tag 10 entry and the run of tag 10 entries directly after
                        // it, then rewinds. Items A, B and C sent in a row give count 3 in one
                        // pass.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        ItemInfo[] grown = java.util.Arrays.copyOf(itemInfo, itemInfo.length + count);
                        for (int i = itemInfo.length; i < grown.length; i++) {
                            grown[i] = new ItemInfo();
                            input.readMessage(grown[i]);
                            // Stops before reading the tag after the last item, so the outer loop
                            // reads it. Items split by another field arrive in separate runs and
                            // are appended in order.
                            if (i < grown.length - 1) {
                                input.readTag();
                            }
                        }
                        itemInfo = grown;
                        break;
                    case 16:
                        // Tag 16 is field 2, read as an int32 varint.
                        changeType = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException on malformed bytes, including a truncated
         * item.
         */
        public static LiveItemChangeSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LiveItemChangeSignal(), data);
        }
    }
}
