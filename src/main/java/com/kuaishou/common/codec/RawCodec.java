package com.kuaishou.common.codec;

/**
 * Turns one received frame into a message.
 */
public abstract class RawCodec {
    /**
     * Returns Object, so callers must check or cast the decoded type.
     */
    public abstract Object decode(byte[] messageBuffer);
}
