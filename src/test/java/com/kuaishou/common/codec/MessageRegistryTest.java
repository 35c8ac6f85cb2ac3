/*
 * Checks the registry behind the live socket codec. wrap packs a protobuf message into a
 * PayloadMessage tagged with a payload type and a compression type, and parse picks the decoder
 * registered for that type. Frames go through ProtoEncoder and ProtoDecoder, so they are built as
 * they would travel. Both a plain and a gzip payload must come back with their fields intact. An
 * unknown type and a second registration for a taken type both raise IllegalArgumentException.
 */
package com.kuaishou.common.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.kuaishou.kwai.kwai.KwaiMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class MessageRegistryTest {

    /**
     * One comment carries non-ASCII text and one is empty, so the round trip checks that a
     * repeated field keeps both its count and its UTF-8 text.
     */
    private static LiveStreamMessages.SCFeedPush feed() {
        LiveStreamMessages.SCFeedPush feed = new LiveStreamMessages.SCFeedPush();
        feed.likeCount = 77;
        LiveStreamMessages.CommentFeed comment = new LiveStreamMessages.CommentFeed();
        comment.content = "你好";
        feed.commentFeeds = new LiveStreamMessages.CommentFeed[]{comment, new LiveStreamMessages.CommentFeed()};
        return feed;
    }

    /** A frame through the socket codec: encoded, decoded, parsed by its type. */
    private static LiveStreamMessages.SCFeedPush roundTrip(KwaiMessages.PayloadMessage payload) {
        byte[] frame = new ProtoEncoder().encode(payload);
        return MessageRegistry.parse((KwaiMessages.PayloadMessage) new ProtoDecoder().decode(frame));
    }

    @Test
    public void wrapsAndDecodesPlainAndGzipPayloads() throws IOException {
        KwaiMessages.PayloadMessage plain = MessageRegistry.wrap(feed(), 310);
        assertEquals(310, plain.payloadType);
        assertEquals(1, plain.compressionType);
        LiveStreamMessages.SCFeedPush parsed = roundTrip(plain);
        assertEquals(77, parsed.likeCount);
        assertEquals(2, parsed.commentFeeds.length);
        assertEquals("你好", parsed.commentFeeds[0].content);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream writes the gzip trailer, so the bytes must be read only
        // after the try block ends.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(plain.payload);
        }
        // The same payload, now compressed and flagged 2 instead of 1, must decode to the same
        // text, so parse inflates before decoding.
        plain.compressionType = 2;
        plain.payload = zipped.toByteArray();
        assertEquals("你好", roundTrip(plain).commentFeeds[0].content);
    }

    @Test
    public void refusesUnknownAndDuplicateTypes() {
        KwaiMessages.PayloadMessage unknown = MessageRegistry.wrap(feed(), 9999);
        assertThrows(IllegalArgumentException.class, () -> MessageRegistry.parse(unknown));
        // Type 310 is already taken by the feed decoder, so registering again throws, and the next
        // line shows that the original decoder still returns the real like count.
        assertThrows(IllegalArgumentException.class,
                () -> MessageRegistry.register(310, buffer -> new LiveStreamMessages.SCFeedPush()));
        assertEquals(77, ((LiveStreamMessages.SCFeedPush) MessageRegistry.parse(MessageRegistry.wrap(feed(), 310))).likeCount);
    }
}
