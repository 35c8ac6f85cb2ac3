/*
 * Decodes a received byte frame into a PayloadMessage envelope, whose payload
 * MessageRegistry.parse decodes later.
 */
package com.kuaishou.common.codec;

import com.kuaishou.kwai.kwai.KwaiMessages;

public class ProtoDecoder extends RawCodec {
    @Override
    public Object decode(byte[] messageBuffer) {
        return KwaiMessages.PayloadMessage.parseFrom(messageBuffer);
    }
}
