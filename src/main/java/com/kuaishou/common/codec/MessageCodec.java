package com.kuaishou.common.codec;

/**
 * Turns one message into the bytes of a frame.
 */
public abstract class MessageCodec<T> {
    /**
     * Each call turns exactly one message into one frame's bytes.
     */
    public abstract byte[] encode(T message);
}
