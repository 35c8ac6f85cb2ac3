/*
 * Connects one live room's long connection and fans its events out to listeners. Each message is
 * first routed by payload type: feed pushes go to the push listeners, and chat ready or ended goes
 * to the chat callback. Then every message listener registered for that type receives it.
 * addMessageListener also makes sure the shared MessageRegistry can parse the type. Exceptions are
 * sorted by class to the exception listeners, and state changes go to the push listeners.
 */
package com.kuaishou.live.kwai;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.common.codec.MessageRegistry;
import com.kuaishou.common.codec.parser.MessageParser;
import com.kuaishou.live.audience.LiveAudienceManager;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.yxcorp.livestream.longconnection.LiveLongConnectionServerException;
import com.yxcorp.livestream.longconnection.LiveMessageListener;
import com.yxcorp.livestream.longconnection.LivePushCallback;
import com.yxcorp.livestream.longconnection.LongConnection;
import com.yxcorp.livestream.longconnection.LongConnectionExceptionListener;
import com.yxcorp.livestream.longconnection.LongConnectionListeners;
import com.yxcorp.livestream.longconnection.ProtoMessageParser;
import com.yxcorp.livestream.longconnection.exception.ChannelException;
import com.yxcorp.livestream.longconnection.exception.ClientException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The long connection of one live room: hands its messages to the listeners of their type, feeds
 * to the push listeners and the streamer's chat to the chat callback. Listeners are called on the
 * main thread.
 */
public class LiveInfo2 {
    /**
     * Payload types that get built-in routing; they still reach matching message listeners as
     * well.
     */
    private static final int TYPE_FEED_PUSH = 310;
    private static final int TYPE_CHAT_READY = 323;
    private static final int TYPE_CHAT_ENDED = 325;

    private final List<LivePushCallback> pushListeners = new ArrayList<>();
    private final List<LongConnectionExceptionListener> exceptionListeners = new ArrayList<>();
    /**
     * Maps each listener to one payload type, so adding the same listener again replaces its
     * earlier type.
     */
    private final Map<LiveMessageListener, Integer> messageListeners = new LinkedHashMap<>();
    private LongConnectionListeners.LiveChatCallback chatCallback;
    private LongConnection connection;

    private final LongConnection.Listener connectionListener = new LongConnection.Listener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onMessage(int payloadType, MessageNano message) {
            // The message is cast to the class implied by its type, so a parser registered under
            // this type with another class would throw ClassCastException here.
            if (payloadType == TYPE_FEED_PUSH) {
                for (LivePushCallback listener : new ArrayList<>(pushListeners)) {
                    listener.onFeedPush((LiveStreamMessages.SCFeedPush) message);
                }
            } else if (payloadType == TYPE_CHAT_READY && chatCallback != null) {
                chatCallback.onLiveChatReady((LiveStreamMessages.SCLiveChatReady) message);
            } else if (payloadType == TYPE_CHAT_ENDED && chatCallback != null) {
                chatCallback.onLiveChatEnded();
            }
            // Iterates over a copy, so listeners may add or remove listeners during dispatch.
            for (Map.Entry<LiveMessageListener, Integer> entry : new ArrayList<>(messageListeners.entrySet())) {
                // The Integer is unboxed, so this is a numeric comparison and not an identity
                // check.
                if (entry.getValue() == payloadType) {
                    entry.getKey().onMessage(message);
                }
            }
        }

        @Override
        public void onStateChanged() {
            // State changes reach only the push listeners.
            for (LivePushCallback listener : new ArrayList<>(pushListeners)) {
                listener.onConnectionStateChanged();
            }
        }

        @Override
        public void onException(Exception exception) {
            for (LongConnectionExceptionListener listener : new ArrayList<>(exceptionListeners)) {
                // An exception of any other class reaches no listener.
                if (exception instanceof ClientException) {
                    listener.onClientException((ClientException) exception);
                } else if (exception instanceof ChannelException) {
                    listener.onChannelException((ChannelException) exception);
                } else if (exception instanceof LiveLongConnectionServerException) {
                    listener.onServerException((LiveLongConnectionServerException) exception);
                }
            }
        }
    };

    /** Connects to the room's pushes on the content network (the backend.url setting). */
    public void connect(String liveStreamId) {
        // Closing the old connection first keeps at most one connection open; calling connect
        // again switches rooms.
        disconnect();
        connection = new LongConnection();
        // The stream id is appended to the backend.url setting as it is, without URL encoding.
        connection.connect(LiveAudienceManager.getInstance().getApplicationContext(),
                System.getProperty("backend.url", "") + "/rest/e/live/push?liveStreamId=" + liveStreamId,
                connectionListener);
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            // Clearing the field makes repeated disconnect calls harmless.
            connection = null;
        }
    }

    public void addPushListener(LivePushCallback listener) {
        pushListeners.add(listener);
    }

    public void removePushListener(LivePushCallback listener) {
        pushListeners.remove(listener);
    }

    public void addExceptionListener(LongConnectionExceptionListener listener) {
        exceptionListeners.add(listener);
    }

    public void removeExceptionListener(LongConnectionExceptionListener listener) {
        exceptionListeners.remove(listener);
    }

    /** Listens to one payload type; a type the registry does not know yet is registered for the class. */
    public <T extends MessageNano> void addMessageListener(int payloadType, final Class<T> messageClass, LiveMessageListener<T> listener) {
        // Locking the registry class makes the check-then-register atomic among callers that lock
        // the same class.
        synchronized (MessageRegistry.class) {
            if (!MessageRegistry.isRegistered(payloadType)) {
                // Only the first class given for a type is registered; later calls for that type
                // reuse its parser.
                MessageRegistry.register(payloadType, new MessageParser<byte[], T, InvalidProtocolBufferNanoException>() {
                    @Override
                    public T parse(byte[] buffer) throws InvalidProtocolBufferNanoException {
                        return new ProtoMessageParser<>(messageClass).parse(buffer);
                    }
                });
            }
        }
        messageListeners.put(listener, payloadType);
    }

    public void removeMessageListener(LiveMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setLiveChatCallback(LongConnectionListeners.LiveChatCallback callback) {
        chatCallback = callback;
    }
}
