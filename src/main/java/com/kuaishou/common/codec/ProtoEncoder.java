/*
 * Turns a PayloadMessage into bytes and keeps no per-instance state, which lets the Sharable
 * annotation share one instance across Netty channels.
 */
package com.kuaishou.common.codec;

import com.kuaishou.kwai.kwai.KwaiMessages;

import io.netty.channel.ChannelHandler;

@ChannelHandler.Sharable
public class ProtoEncoder extends MessageCodec<KwaiMessages.PayloadMessage> {
    @Override
    public byte[] encode(KwaiMessages.PayloadMessage message) {
        return KwaiMessages.PayloadMessage.toByteArray(message);
    }
}
