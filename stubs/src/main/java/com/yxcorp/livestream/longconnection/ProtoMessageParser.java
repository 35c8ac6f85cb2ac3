/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Parses bytes into a nano message of the given class. */
public class ProtoMessageParser<T extends MessageNano> {
    private final Class<T> messageClass;

    public ProtoMessageParser(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    public T parse(byte[] data) throws InvalidProtocolBufferNanoException {
        try {
            return MessageNano.mergeFrom(messageClass.newInstance(), data);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
