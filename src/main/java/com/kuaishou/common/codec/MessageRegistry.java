/*
 * Maps each integer payload type to a parser for one nano protobuf message class, and uses that
 * map to turn a PayloadMessage envelope back into its typed message. The static block fills the
 * map once at class load. Lookup goes by payloadType, the payload is gunzipped only when
 * compressionType is 2, and the bytes then go to the chosen parser. Building an envelope goes the
 * other way and never compresses. A second parser for a type already present is refused, so each
 * type number maps to exactly one message class, and callers can test a type before parsing, since
 * an unknown type throws.
 */
package com.kuaishou.common.codec;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.common.codec.parser.MessageParser;
import com.kuaishou.kwai.kwai.KwaiMessages;
import com.kuaishou.livestream.message.nano.LiveExtraMessages;
import com.kuaishou.livestream.message.nano.LiveFansGroupMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import java.util.HashMap;
import java.util.Map;

/**
 * This suppression covers the cast in parse from the wildcard parser's result to the caller's T; a
 * wrong T is not caught here but fails with ClassCastException where the caller assigns the
 * result.
 */
@SuppressWarnings("unchecked")
public class MessageRegistry {

    /**
     * Keyed by payload type. It is a plain HashMap with no locking, so any register call made
     * after class initialization must finish before other threads call parse or isRegistered.
     * Values are stored as wildcard parsers, which is why parse cannot return a typed result
     * without a cast.
     */
    private static Map<Integer, MessageParser<byte[], ? extends MessageNano, InvalidProtocolBufferNanoException>> parsers =
            new HashMap<>();

    static {
        // Registration order carries no meaning, since lookup is by key, but every key must be
        // distinct: a repeated number here makes register throw inside the static initializer, the
        // class then fails to load with ExceptionInInitializerError, and every later use of
        // MessageRegistry breaks. Each anonymous parser only forwards the bytes to the generated
        // parseFrom, which throws InvalidProtocolBufferNanoException on malformed input.
        register(205, new MessageParser<byte[], LiveStreamMessages.CSRaceLose, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSRaceLose parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSRaceLose.parseFrom(buffer);
            }
        });
        // 204 and 205 are registered before 200 to 203, and 206 comes later; together they
        // complete the unbroken run of CS types from 200 to 206.
        register(204, new MessageParser<byte[], LiveStreamMessages.CSHorseRacing, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSHorseRacing parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSHorseRacing.parseFrom(buffer);
            }
        });
        //register kwai
        register(1, new MessageParser<byte[], KwaiMessages.Type1Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type1Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type1Message.parseFrom(buffer);
            }
        });
        // KwaiMessages types 1, 3 and 4 are registered but 2 is not, so an envelope with
        // payloadType 2 makes parse throw IllegalArgumentException before any parser runs.
        register(4, new MessageParser<byte[], KwaiMessages.Type4Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type4Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type4Message.parseFrom(buffer);
            }
        });
        register(3, new MessageParser<byte[], KwaiMessages.Type3Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type3Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type3Message.parseFrom(buffer);
            }
        });

        //live
        register(200, new MessageParser<byte[], LiveStreamMessages.CSEnterRoom, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSEnterRoom parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSEnterRoom.parseFrom(buffer);
            }
        });
        register(202, new MessageParser<byte[], LiveStreamMessages.CSUserExit, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSUserExit parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSUserExit.parseFrom(buffer);
            }
        });
        register(201, new MessageParser<byte[], LiveStreamMessages.CSUserPause, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSUserPause parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSUserPause.parseFrom(buffer);
            }
        });
        // 203 here and 303 further down bind two different classes, CSAuthorPushTrafficZero and
        // SCAuthorPushTrafficZero, so they are separate keys and do not collide in register.
        register(203, new MessageParser<byte[], LiveStreamMessages.CSAuthorPushTrafficZero, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSAuthorPushTrafficZero parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSAuthorPushTrafficZero.parseFrom(buffer);
            }
        });
        register(206, new MessageParser<byte[], LiveStreamMessages.CSVoipSignal, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.CSVoipSignal parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.CSVoipSignal.parseFrom(buffer);
            }
        });
        register(307, new MessageParser<byte[], LiveStreamMessages.SCHorseRacingAck, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCHorseRacingAck parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCHorseRacingAck.parseFrom(buffer);
            }
        });
        // KwaiMessages types 101 to 105 form a second unbroken Kwai range; they are registered in
        // the order 101, 104, 105, 102, 103, which again does not affect lookup.
        register(101, new MessageParser<byte[], KwaiMessages.Type101Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type101Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type101Message.parseFrom(buffer);
            }
        });
        register(104, new MessageParser<byte[], KwaiMessages.Type104Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type104Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type104Message.parseFrom(buffer);
            }
        });
        register(105, new MessageParser<byte[], KwaiMessages.Type105Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type105Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type105Message.parseFrom(buffer);
            }
        });
        register(102, new MessageParser<byte[], KwaiMessages.Type102Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type102Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type102Message.parseFrom(buffer);
            }
        });
        register(103, new MessageParser<byte[], KwaiMessages.Type103Message, InvalidProtocolBufferNanoException>() {
            @Override
            public KwaiMessages.Type103Message parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return KwaiMessages.Type103Message.parseFrom(buffer);
            }
        });
        // The SC entries that start here cover 300 to 308, 310 and 311, spread across this block
        // and the later 308 entry; 309 has no parser.
        register(300, new MessageParser<byte[], LiveStreamMessages.SCEnterRoomAck, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCEnterRoomAck parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCEnterRoomAck.parseFrom(buffer);
            }
        });
        register(310, new MessageParser<byte[], LiveStreamMessages.SCFeedPush, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCFeedPush parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCFeedPush.parseFrom(buffer);
            }
        });
        register(301, new MessageParser<byte[], LiveStreamMessages.SCAuthorPause, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCAuthorPause parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCAuthorPause.parseFrom(buffer);
            }
        });
        register(302, new MessageParser<byte[], LiveStreamMessages.SCAuthorResume, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCAuthorResume parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCAuthorResume.parseFrom(buffer);
            }
        });
        register(311, new MessageParser<byte[], LiveStreamMessages.SCAssistantStatus, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCAssistantStatus parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCAssistantStatus.parseFrom(buffer);
            }
        });
        register(303, new MessageParser<byte[], LiveStreamMessages.SCAuthorPushTrafficZero, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCAuthorPushTrafficZero parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCAuthorPushTrafficZero.parseFrom(buffer);
            }
        });
        register(304, new MessageParser<byte[], LiveStreamMessages.SCAuthorHeartbeatMiss, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCAuthorHeartbeatMiss parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCAuthorHeartbeatMiss.parseFrom(buffer);
            }
        });
        register(305, new MessageParser<byte[], LiveStreamMessages.SCPipStarted, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCPipStarted parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCPipStarted.parseFrom(buffer);
            }
        });
        register(306, new MessageParser<byte[], LiveStreamMessages.SCPipEnded, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCPipEnded parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCPipEnded.parseFrom(buffer);
            }
        });
        // 320 to 327 is an unbroken run of keys, so a new type placed in this range must take a
        // number not already used, or the static block throws.
        register(320, new MessageParser<byte[], LiveStreamMessages.SCLiveChatCall, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveChatCall parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveChatCall.parseFrom(buffer);
            }
        });
        register(321, new MessageParser<byte[], LiveStreamMessages.SCLiveChatCallAccepted, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveChatCallAccepted parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveChatCallAccepted.parseFrom(buffer);
            }
        });
        register(322, new MessageParser<byte[], LiveStreamMessages.SCLiveChatCallRejected, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveChatCallRejected parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveChatCallRejected.parseFrom(buffer);
            }
        });
        register(323, new MessageParser<byte[], LiveStreamMessages.SCLiveChatReady, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveChatReady parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveChatReady.parseFrom(buffer);
            }
        });
        register(324, new MessageParser<byte[], LiveStreamMessages.SCLiveChatGuestEndCall, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveChatGuestEndCall parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveChatGuestEndCall.parseFrom(buffer);
            }
        });
        register(325, new MessageParser<byte[], LiveStreamMessages.SCLiveChatEnded, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveChatEnded parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveChatEnded.parseFrom(buffer);
            }
        });
        register(326, new MessageParser<byte[], LiveStreamMessages.SCRenderingMagicFaceDisable, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCRenderingMagicFaceDisable parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCRenderingMagicFaceDisable.parseFrom(buffer);
            }
        });
        register(327, new MessageParser<byte[], LiveStreamMessages.SCRenderingMagicFaceEnable, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCRenderingMagicFaceEnable parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCRenderingMagicFaceEnable.parseFrom(buffer);
            }
        });
        // 330 and 331 bind two separate red pack feed classes; each key holds exactly one parser,
        // so a type 331 payload is never decoded as SCCurrentRedPackFeed despite the similar
        // names.
        register(330, new MessageParser<byte[], LiveStreamMessages.SCCurrentRedPackFeed, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCCurrentRedPackFeed parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCCurrentRedPackFeed.parseFrom(buffer);
            }
        });

        register(331, new MessageParser<byte[], LiveStreamMessages.SCCurrentArrowRedPackFeed, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCCurrentArrowRedPackFeed parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCCurrentArrowRedPackFeed.parseFrom(buffer);
            }
        });
        // 340 stands alone after the 330s; any payloadType from 341 to 354 finds no parser and
        // parse throws.
        register(340, new MessageParser<byte[], LiveStreamMessages.SCLiveWatchingList, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveWatchingList parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveWatchingList.parseFrom(buffer);
            }
        });

        register(355, new MessageParser<byte[], LiveStreamMessages.SCSuspectedViolation, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCSuspectedViolation parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCSuspectedViolation.parseFrom(buffer);
            }
        });
        // 308 is registered late but fills the slot between 307 and 310; CSVoipSignal is bound to
        // 206, so the two VoipSignal classes each have their own key.
        register(308, new MessageParser<byte[], LiveStreamMessages.SCVoipSignal, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCVoipSignal parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCVoipSignal.parseFrom(buffer);
            }
        });

        // 愿望清单：
        register(410, new MessageParser<byte[], LiveStreamMessages.SCWishListOpened, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCWishListOpened parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCWishListOpened.parseFrom(buffer);
            }
        });
        // 410 and 411 pair an opened and a closed class under adjacent keys; 412 to 416 have no
        // parser.
        register(411, new MessageParser<byte[], LiveStreamMessages.SCWishListClosed, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCWishListClosed parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCWishListClosed.parseFrom(buffer);
            }
        });

        //贡献列表
        register(417, new MessageParser<byte[], LiveStreamMessages.SCFansTopOpened, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCFansTopOpened parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCFansTopOpened.parseFrom(buffer);
            }
        });
        // 417 and 418 pair SCFansTopOpened and SCFansTopClosed, while 521 and 522 below pair the
        // similarly named SCLiveFansTop classes; these are different classes under different keys.
        register(418, new MessageParser<byte[], LiveStreamMessages.SCFansTopClosed, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCFansTopClosed parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCFansTopClosed.parseFrom(buffer);
            }
        });
        register(521, new MessageParser<byte[], LiveStreamMessages.SCLiveFansTopOpened, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveFansTopOpened parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveFansTopOpened.parseFrom(buffer);
            }
        });
        register(522, new MessageParser<byte[], LiveStreamMessages.SCLiveFansTopClosed, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveFansTopClosed parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveFansTopClosed.parseFrom(buffer);
            }
        });

        // 乐库
        register(460, new MessageParser<byte[], LiveStreamMessages.SCLiveStreamAddToMusicStation, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveStreamAddToMusicStation parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveStreamAddToMusicStation.parseFrom(buffer);
            }
        });

        // 460 and 461 pair an add class and a remove class under adjacent keys.
        register(461, new MessageParser<byte[], LiveStreamMessages.SCLiveStreamRemoveFromMusicStation, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveStreamRemoveFromMusicStation parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveStreamRemoveFromMusicStation.parseFrom(buffer);
            }
        });

        // 榜单
        register(587, new MessageParser<byte[], LiveStreamMessages.SCLiveDistrictRankInfo, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveDistrictRankInfo parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveDistrictRankInfo.parseFrom(buffer);
            }
        });
        // 587 and 588 pair the district rank info class with its closed class.
        register(588, new MessageParser<byte[], LiveStreamMessages.SCLiveDistrictRankClosed, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveStreamMessages.SCLiveDistrictRankClosed parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveStreamMessages.SCLiveDistrictRankClosed.parseFrom(buffer);
            }
        });

        //粉团相关
        register(595, new MessageParser<byte[], LiveFansGroupMessages.SCLiveFansGroupStatusChanged, InvalidProtocolBufferNanoException>() {
            // This is the only parser taken from LiveFansGroupMessages; like the others, it is
            // picked only by its key, 595, never by inspecting the bytes.
            @Override
            public LiveFansGroupMessages.SCLiveFansGroupStatusChanged parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveFansGroupMessages.SCLiveFansGroupStatusChanged.parseFrom(buffer);
            }
        });

        // 641 and 642, the highest keys registered, take their classes from LiveExtraMessages;
        // parse does not care which outer class a message comes from, only that it is a
        // MessageNano.
        register(641, new MessageParser<byte[], LiveExtraMessages.SCLiveCommonStateSignal, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveExtraMessages.SCLiveCommonStateSignal parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveExtraMessages.SCLiveCommonStateSignal.parseFrom(buffer);
            }
        });

        register(642, new MessageParser<byte[], LiveExtraMessages.SCLiveCommonPreciseControlSignal, InvalidProtocolBufferNanoException>() {
            @Override
            public LiveExtraMessages.SCLiveCommonPreciseControlSignal parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                return LiveExtraMessages.SCLiveCommonPreciseControlSignal.parseFrom(buffer);
            }
        });
    }

    /**
     * Returns the message typed as whatever T the caller expects. Example: an envelope with
     * payloadType 300 and compressionType 2 has its payload gunzipped and the result parsed as
     * SCEnterRoomAck; the same envelope with compressionType 1 or 0 is parsed as is.
     */
    public static <T extends MessageNano> T parse(KwaiMessages.PayloadMessage message) {
        int payloadType = message.payloadType;
        MessageParser<byte[], ? extends MessageNano, InvalidProtocolBufferNanoException> parser = parsers.get(payloadType);
        // Unknown types fail fast with IllegalArgumentException; callers that may receive
        // unregistered types can check isRegistered first.
        if (parser == null) {
            throw new IllegalArgumentException("Unknown payload type:" + payloadType);
        }
        // Only compressionType 2 triggers gunzip, and any other value is treated as uncompressed;
        // a corrupt gzip stream surfaces as the RuntimeException from IoUtils.gunzip, not through
        // the catch below.
        try {
            // compression type 2: payload is gzip compressed
            return (T) parser.parse(message.compressionType == 2 ? IoUtils.gunzip(message.payload) : message.payload);
        } catch (InvalidProtocolBufferNanoException e) {
            // Malformed protobuf bytes are rethrown unchecked, so parse declares no checked
            // exception and callers get a RuntimeException whose cause is the nano exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Serializes the message into a new envelope under the given type, without checking that the
     * type is registered or matches the message's class; a mismatch only shows when parse later
     * reads the envelope.
     */
    public static KwaiMessages.PayloadMessage wrap(MessageNano message, int payloadType) {
        KwaiMessages.PayloadMessage kwaiMessage = new KwaiMessages.PayloadMessage();
        kwaiMessage.payloadType = payloadType;
        // Always 1, so wrap never gzips and parse reads the payload as is. Example: wrap(ack, 300)
        // followed by parse returns an SCEnterRoomAck rebuilt from the bytes of ack.
        kwaiMessage.compressionType = 1;
        kwaiMessage.payload = MessageNano.toByteArray(message);
        return kwaiMessage;
    }

    /**
     * Public, so code outside this class can add types at runtime; the duplicate check compares
     * keys only, so registering a type again throws even if the parser is identical.
     */
    public static void register(int payloadType, MessageParser<byte[], ? extends MessageNano, InvalidProtocolBufferNanoException> parser) {
        Object old;
        // The error reports the class of the parser already stored, not the rejected one, and the
        // map stays unchanged.
        if ((old = parsers.get(payloadType)) != null) {
            throw new IllegalArgumentException("parser already registered:" + old.getClass().getSimpleName());
        }
        parsers.put(payloadType, parser);
    }

    /**
     * Checks by key only; true for every type set up in the static block and for any added later
     * through register.
     */
    public static boolean isRegistered(int payloadType) {
        return parsers.containsKey(payloadType);
    }
}
