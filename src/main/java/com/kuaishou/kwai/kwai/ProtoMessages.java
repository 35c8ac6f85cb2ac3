/*
 * Defines two nano-protobuf messages: LiveRequest, with nine scalar, string and repeated fields,
 * and KeyValue, with four string fields, which LiveRequest nests in its two repeated fields. Both
 * classes follow the same cycle: clear() sets defaults, readFields() parses tag by tag until end
 * of input or an end-group tag, and writeFields() emits only fields that differ from their
 * default. computeFieldsSize() mirrors writeFields() so that the size MessageNano caches matches
 * the bytes actually written. KeyValue.emptyArray() supplies one shared zero-length array, which
 * is the default for both repeated fields.
 */
package com.kuaishou.kwai.kwai;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Nano 风格的 protobuf 消息定义
 */
public interface ProtoMessages {

    final class LiveRequest extends MessageNano {
        public long timestampMs;           // tag=1, uint64
        public String sessionId;           // tag=2, string
        public String roomId;              // tag=3, string
        public String token;               // tag=4, string
        public KeyValue[] items;           // tag=5, repeated KeyValue
        public boolean enabled;            // tag=6, bool
        public String extra;               // tag=7, string
        public KeyValue[] entries;         // tag=8, repeated KeyValue
        public String remark;              // tag=9, string

        /**
         * The constructor resets every field through clear(), so strings start as empty strings
         * rather than null; writeFields and computeFieldsSize call equals on them directly, so
         * they must not be set to null before writing or sizing.
         */
        public LiveRequest() {
            clear();
        }

        /**
         * Setting cachedSize to -1 marks the cached serialized size as unknown, so the next size
         * query recomputes it; returns this for chaining.
         */
        public LiveRequest clear() {
            timestampMs = 0L;
            sessionId = "";
            roomId = "";
            token = "";
            items = KeyValue.emptyArray();
            enabled = false;
            extra = "";
            entries = KeyValue.emptyArray();
            remark = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Merges rather than replaces: scalar and string fields read later overwrite earlier
         * values, while repeated fields are appended to the existing arrays.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFields(input);
        }

        /**
         * Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint, 18 is field 2
         * as length-delimited, 42 is field 5 as length-delimited and 48 is field 6 as a varint;
         * tag 0 means end of input.
         */
        public LiveRequest readFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        timestampMs = input.readUInt64();
                        continue;
                    }
                    case 18: {
                        sessionId = input.readString();
                        continue;
                    }
                    case 26: {
                        roomId = input.readString();
                        continue;
                    }
                    case 34: {
                        token = input.readString();
                        continue;
                    }
                    case 42: {
                        // getRepeatedFieldArrayLength counts the consecutive tag-42 records,
                        // including the one whose tag was just read, and leaves the input at the
                        // first of them; e.g. 2 existing items and 3 new records give a 5-slot
                        // array.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = items == null ? 0 : items.length;
                        KeyValue[] newItems = new KeyValue[arrayLength + i];
                        if (i != 0) {
                            System.arraycopy(items, 0, newItems, 0, i);
                        }
                        // The loop starts after the copied old elements; every new element but the
                        // last is followed by readTag() to consume the next tag-42 header, and the
                        // last is read outside the loop so the tag after it is left for the outer
                        // switch.
                        for (; i < newItems.length - 1; i++) {
                            newItems[i] = new KeyValue();
                            input.readMessage(newItems[i]);
                            input.readTag();
                        }
                        newItems[i] = new KeyValue();
                        input.readMessage(newItems[i]);
                        items = newItems;
                        continue;
                    }
                    case 48: {
                        enabled = input.readBool();
                        continue;
                    }
                    case 58: {
                        extra = input.readString();
                        continue;
                    }
                    case 66: {
                        // Same append logic as field 5, applied to field 8.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = entries == null ? 0 : entries.length;
                        KeyValue[] newEntries = new KeyValue[arrayLength + i];
                        if (i != 0) {
                            System.arraycopy(entries, 0, newEntries, 0, i);
                        }
                        for (; i < newEntries.length - 1; i++) {
                            newEntries[i] = new KeyValue();
                            input.readMessage(newEntries[i]);
                            input.readTag();
                        }
                        newEntries[i] = new KeyValue();
                        input.readMessage(newEntries[i]);
                        entries = newEntries;
                        continue;
                    }
                    case 74: {
                        remark = input.readString();
                        continue;
                    }
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                    }
                }
            }
        }

        /**
         * Writes fields in ascending field-number order and only when they differ from the
         * default, skipping null elements of the repeated arrays; super.writeTo refers to
         * MessageNano's method, so it does not recurse into this class.
         */
        public void writeFields(CodedOutputByteBufferNano output) throws IOException {
            if (timestampMs != 0L) {
                output.writeUInt64(1, timestampMs);
            }
            if (!sessionId.equals("")) {
                output.writeString(2, sessionId);
            }
            if (!roomId.equals("")) {
                output.writeString(3, roomId);
            }
            if (!token.equals("")) {
                output.writeString(4, token);
            }
            // A null array and an empty array both write nothing.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    KeyValue element = items[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            // false is the default and is omitted.
            if (enabled) {
                output.writeBool(6, enabled);
            }
            if (!extra.equals("")) {
                output.writeString(7, extra);
            }
            if (entries != null && entries.length > 0) {
                for (int i = 0; i < entries.length; i++) {
                    KeyValue element = entries[i];
                    if (element != null) {
                        output.writeMessage(8, element);
                    }
                }
            }
            if (!remark.equals("")) {
                output.writeString(9, remark);
            }
            super.writeTo(output);
        }

        /**
         * Used both by top-level serialization and when this message is nested through
         * writeMessage.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeFields(output);
        }

        /**
         * MessageNano.getSerializedSize calls this and stores the result in cachedSize;
         * writeMessage uses that size as the length prefix, so it must count exactly what
         * writeFields emits.
         */
        @Override
        protected int computeSerializedSize() {
            return computeFieldsSize();
        }

        /**
         * Starts from the base size and adds the tag bytes plus payload for each field writeFields
         * would emit; e.g. timestampMs = 1 adds 2 bytes (one tag byte and one varint byte),
         * enabled adds 2, and a 3-character ASCII string adds 1 + 1 + 3 = 5.
         */
        protected int computeFieldsSize() {
            int size = super.computeSerializedSize();
            if (timestampMs != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, timestampMs);
            }
            if (!sessionId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, sessionId);
            }
            if (!roomId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, roomId);
            }
            if (!token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, token);
            }
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    KeyValue element = items[i];
                    if (element != null) {
                        // computeMessageSize counts the tag, the length prefix and the nested
                        // message's own serialized size.
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, enabled);
            }
            if (!extra.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, extra);
            }
            if (entries != null && entries.length > 0) {
                for (int i = 0; i < entries.length; i++) {
                    KeyValue element = entries[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                    }
                }
            }
            if (!remark.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, remark);
            }
            return size;
        }
    }

    /**
     * Its four string fields use tags 10, 18, 26 and 34 (field numbers 1 to 4, length-delimited);
     * it is the element type of LiveRequest.items and LiveRequest.entries.
     */
    final class KeyValue extends MessageNano {
        public String key;                 // tag=1, string
        public String value;               // tag=2, string
        public String type;                // tag=3, string
        public String label;               // tag=4, string

        public KeyValue() {
            clear();
        }

        public KeyValue clear() {
            key = "";
            value = "";
            type = "";
            label = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFields(input);
        }

        /**
         * A later value for a field replaces an earlier one; unknown fields are skipped until end
         * of input or an end-group tag.
         */
        public KeyValue readFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        key = input.readString();
                        continue;
                    }
                    case 18: {
                        value = input.readString();
                        continue;
                    }
                    case 26: {
                        type = input.readString();
                        continue;
                    }
                    case 34: {
                        label = input.readString();
                        continue;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                    }
                }
            }
        }

        /**
         * Empty strings are omitted, so a KeyValue with all fields empty serializes to zero bytes.
         */
        public void writeFields(CodedOutputByteBufferNano output) throws IOException {
            if (!key.equals("")) {
                output.writeString(1, key);
            }
            if (!value.equals("")) {
                output.writeString(2, value);
            }
            if (!type.equals("")) {
                output.writeString(3, type);
            }
            if (!label.equals("")) {
                output.writeString(4, label);
            }
            super.writeTo(output);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeFields(output);
        }

        @Override
        protected int computeSerializedSize() {
            return computeFieldsSize();
        }

        /**
         * e.g. key "ab" with the other fields empty gives 1 tag byte + 1 length byte + 2 bytes =
         * 4.
         */
        protected int computeFieldsSize() {
            int size = super.computeSerializedSize();
            if (!key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, key);
            }
            if (!value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, value);
            }
            if (!type.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, type);
            }
            if (!label.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, label);
            }
            return size;
        }

        /**
         * Declared volatile so that the double-checked lazy initialization in emptyArray publishes
         * the array correctly to other threads.
         */
        private static volatile KeyValue[] cache;

        /**
         * Returns the same zero-length array to every caller; sharing it is harmless because the
         * array has no slots to change.
         */
        public static KeyValue[] emptyArray() {
            if (cache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cache == null) {
                        cache = new KeyValue[0];
                    }
                }
            }
            return cache;
        }
    }
}
