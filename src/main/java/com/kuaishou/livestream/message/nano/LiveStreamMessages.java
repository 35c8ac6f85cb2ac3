/*
 * Defines the wire messages of a live room's long connection in the protobuf nano style. UserInfo,
 * CommentFeed and SCFeedPush each write a field only when it differs from its default (empty
 * string, zero, null or empty array), and size themselves with the same tests. They parse by
 * looping over tags, matching each tag to a field and skipping the rest. SCFeedPush holds an array
 * of CommentFeed, and each CommentFeed nests a UserInfo, so one parse descends through all three.
 * The many field-less types inherit a mergeFrom that skips every field, so parsing one consumes a
 * frame but keeps none of its data.
 */
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of a live room's long connection (CS: client to server, SC: server to client).
 */
public final class LiveStreamMessages {

    /**
     * This class only holds nested types, and the private constructor keeps it from being
     * instantiated.
     */
    private LiveStreamMessages() {
    }

    /** A viewer. */
    public static final class UserInfo extends MessageNano {
        /**
         * Strings start empty rather than null, so writeTo can call isEmpty without a null test.
         * An empty string is not written and reads back as empty.
         */
        public String userId = "";
        public String userName = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!userId.isEmpty()) {
                output.writeString(1, userId);
            }
            if (!userName.isEmpty()) {
                output.writeString(2, userName);
            }
        }

        /**
         * Mirrors the tests in writeTo. If the two disagree, the buffer toByteArray allocates will
         * not match the bytes written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (!userId.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, userId);
            }
            if (!userName.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(2, userName);
            }
            return size;
        }

        @Override
        public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 once the input is used up, and case 0 then ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (field number
                    // times 8 plus 2). If a string field appears twice, the last value read is
                    // kept.
                    case 10:
                        userId = input.readString();
                        break;
                    case 18:
                        userName = input.readString();
                        break;
                    // Any other tag is skipped whole. parseUnknownField returns false only for an
                    // end-group tag, which also stops parsing.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        /**
         * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
         */
        public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserInfo(), data);
        }
    }

    /** One comment in a feed push. */
    public static final class CommentFeed extends MessageNano {
        public String id = "";
        /**
         * Stays null until field 2 is read or set. writeTo and computeSerializedSize leave it out
         * while it is null.
         */
        public UserInfo user;
        public String content = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!id.isEmpty()) {
                output.writeString(1, id);
            }
            if (user != null) {
                output.writeMessage(2, user);
            }
            if (!content.isEmpty()) {
                output.writeString(3, content);
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            if (!id.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, user);
            }
            if (!content.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(3, content);
            }
            return size;
        }

        @Override
        public CommentFeed mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        id = input.readString();
                        break;
                    // Merges into an existing UserInfo instead of replacing it. If field 2 appears
                    // twice, the second copy overwrites only the fields it carries.
                    case 18:
                        if (user == null) {
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    // Tag 26 is field 3, length-delimited: 3 times 8 plus 2.
                    case 26:
                        content = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        public static CommentFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CommentFeed(), data);
        }
    }

    /** Comments and the like count of the room. */
    public static final class SCFeedPush extends MessageNano {
        /**
         * Starts as an empty array, never null, so the loops in writeTo and computeSerializedSize
         * run zero times when there are no comments. Each element must be non-null when writing.
         */
        public CommentFeed[] commentFeeds = new CommentFeed[0];
        /**
         * Written as a varint under tag 16 only when it is non-zero, so a zero count reads back as
         * the default.
         */
        public long likeCount = 0L;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each element goes out as its own field 1 entry in array order, which is the order
            // mergeFrom restores.
            for (CommentFeed item : commentFeeds) {
                output.writeMessage(1, item);
            }
            if (likeCount != 0) {
                output.writeInt64(2, likeCount);
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = 0;
            for (CommentFeed item : commentFeeds) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            }
            if (likeCount != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, likeCount);
            }
            return size;
        }

        @Override
        public SCFeedPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // The first tag 10 has already been read. getRepeatedFieldArrayLength
                        // counts it plus the run of tag 10 entries directly after it, then
                        // rewinds, so count is at least 1.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Appends to what earlier runs read. With 2 feeds already held and a run
                        // of 3, grown has length 5 and indexes 2 to 4 are parsed.
                        CommentFeed[] grown = java.util.Arrays.copyOf(commentFeeds, commentFeeds.length + count);
                        for (int i = commentFeeds.length; i < grown.length; i++) {
                            grown[i] = new CommentFeed();
                            input.readMessage(grown[i]);
                            // Reads the tag between consecutive entries but not after the last
                            // one, leaving the next tag for the outer readTag. In the example
                            // above, a tag is read after indexes 2 and 3 only.
                            if (i < grown.length - 1) {
                                input.readTag();
                            }
                        }
                        commentFeeds = grown;
                        break;
                    // Tag 16 is field 2 with the varint wire type.
                    case 16:
                        likeCount = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }

        public static SCFeedPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCFeedPush(), data);
        }
    }

    /**
     * Has no fields of its own. mergeFrom comes from NoFieldMessage and skips every field in the
     * frame. writeTo and computeSerializedSize keep the MessageNano defaults, which write nothing
     * and report size 0.
     */
    public static final class CSAuthorPushTrafficZero extends NoFieldMessage {
        public static CSAuthorPushTrafficZero parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSAuthorPushTrafficZero(), data);
        }
    }

    /**
     * Like every type below it, parseFrom here returns a fresh instance that keeps no data from
     * the frame. It throws only when the frame is malformed.
     */
    public static final class CSEnterRoom extends NoFieldMessage {
        public static CSEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSEnterRoom(), data);
        }
    }

    public static final class CSHorseRacing extends NoFieldMessage {
        public static CSHorseRacing parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSHorseRacing(), data);
        }
    }

    public static final class CSRaceLose extends NoFieldMessage {
        public static CSRaceLose parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSRaceLose(), data);
        }
    }

    public static final class CSUserExit extends NoFieldMessage {
        public static CSUserExit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSUserExit(), data);
        }
    }

    public static final class CSUserPause extends NoFieldMessage {
        public static CSUserPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSUserPause(), data);
        }
    }

    public static final class CSVoipSignal extends NoFieldMessage {
        public static CSVoipSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSVoipSignal(), data);
        }
    }

    public static final class SCAssistantStatus extends NoFieldMessage {
        public static SCAssistantStatus parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAssistantStatus(), data);
        }
    }

    public static final class SCAuthorHeartbeatMiss extends NoFieldMessage {
        public static SCAuthorHeartbeatMiss parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorHeartbeatMiss(), data);
        }
    }

    public static final class SCAuthorPause extends NoFieldMessage {
        public static SCAuthorPause parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorPause(), data);
        }
    }

    public static final class SCAuthorPushTrafficZero extends NoFieldMessage {
        public static SCAuthorPushTrafficZero parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorPushTrafficZero(), data);
        }
    }

    public static final class SCAuthorResume extends NoFieldMessage {
        public static SCAuthorResume parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorResume(), data);
        }
    }

    public static final class SCCurrentArrowRedPackFeed extends NoFieldMessage {
        public static SCCurrentArrowRedPackFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCCurrentArrowRedPackFeed(), data);
        }
    }

    public static final class SCCurrentRedPackFeed extends NoFieldMessage {
        public static SCCurrentRedPackFeed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCCurrentRedPackFeed(), data);
        }
    }

    /**
     * Parses to an instance whose only information is its type.
     */
    public static final class SCEnterRoomAck extends NoFieldMessage {
        public static SCEnterRoomAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCEnterRoomAck(), data);
        }
    }

    public static final class SCFansTopClosed extends NoFieldMessage {
        public static SCFansTopClosed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCFansTopClosed(), data);
        }
    }

    public static final class SCFansTopOpened extends NoFieldMessage {
        public static SCFansTopOpened parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCFansTopOpened(), data);
        }
    }

    public static final class SCHorseRacingAck extends NoFieldMessage {
        public static SCHorseRacingAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCHorseRacingAck(), data);
        }
    }

    public static final class SCLiveChatCall extends NoFieldMessage {
        public static SCLiveChatCall parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatCall(), data);
        }
    }

    public static final class SCLiveChatCallAccepted extends NoFieldMessage {
        public static SCLiveChatCallAccepted parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatCallAccepted(), data);
        }
    }

    public static final class SCLiveChatCallRejected extends NoFieldMessage {
        public static SCLiveChatCallRejected parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatCallRejected(), data);
        }
    }

    /**
     * A frame carrying fields still parses here; the fields are read past and dropped.
     */
    public static final class SCLiveChatEnded extends NoFieldMessage {
        public static SCLiveChatEnded parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatEnded(), data);
        }
    }

    public static final class SCLiveChatGuestEndCall extends NoFieldMessage {
        public static SCLiveChatGuestEndCall parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatGuestEndCall(), data);
        }
    }

    public static final class SCLiveChatReady extends NoFieldMessage {
        public static SCLiveChatReady parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatReady(), data);
        }
    }

    public static final class SCLiveDistrictRankClosed extends NoFieldMessage {
        public static SCLiveDistrictRankClosed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveDistrictRankClosed(), data);
        }
    }

    public static final class SCLiveDistrictRankInfo extends NoFieldMessage {
        public static SCLiveDistrictRankInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveDistrictRankInfo(), data);
        }
    }

    public static final class SCLiveFansTopClosed extends NoFieldMessage {
        public static SCLiveFansTopClosed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveFansTopClosed(), data);
        }
    }

    public static final class SCLiveFansTopOpened extends NoFieldMessage {
        public static SCLiveFansTopOpened parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveFansTopOpened(), data);
        }
    }

    public static final class SCLiveStreamAddToMusicStation extends NoFieldMessage {
        public static SCLiveStreamAddToMusicStation parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveStreamAddToMusicStation(), data);
        }
    }

    public static final class SCLiveStreamRemoveFromMusicStation extends NoFieldMessage {
        public static SCLiveStreamRemoveFromMusicStation parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveStreamRemoveFromMusicStation(), data);
        }
    }

    public static final class SCLiveWatchingList extends NoFieldMessage {
        public static SCLiveWatchingList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveWatchingList(), data);
        }
    }

    public static final class SCPipEnded extends NoFieldMessage {
        public static SCPipEnded parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCPipEnded(), data);
        }
    }

    public static final class SCPipStarted extends NoFieldMessage {
        public static SCPipStarted parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCPipStarted(), data);
        }
    }

    public static final class SCRenderingMagicFaceDisable extends NoFieldMessage {
        public static SCRenderingMagicFaceDisable parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCRenderingMagicFaceDisable(), data);
        }
    }

    public static final class SCRenderingMagicFaceEnable extends NoFieldMessage {
        public static SCRenderingMagicFaceEnable parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCRenderingMagicFaceEnable(), data);
        }
    }

    public static final class SCSuspectedViolation extends NoFieldMessage {
        public static SCSuspectedViolation parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCSuspectedViolation(), data);
        }
    }

    public static final class SCVoipSignal extends NoFieldMessage {
        public static SCVoipSignal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCVoipSignal(), data);
        }
    }

    public static final class SCWishListClosed extends NoFieldMessage {
        public static SCWishListClosed parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCWishListClosed(), data);
        }
    }

    /**
     * The last field-less type. Fields sent in the frame are lost, so re-serializing the parsed
     * instance yields zero bytes.
     */
    public static final class SCWishListOpened extends NoFieldMessage {
        public static SCWishListOpened parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCWishListOpened(), data);
        }
    }
}
