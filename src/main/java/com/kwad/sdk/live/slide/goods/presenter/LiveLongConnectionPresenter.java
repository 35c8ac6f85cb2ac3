/*
 * Listens to the long connection of the live stream being shown and turns its messages into item
 * start and stop events for the registered ItemChangeListener objects. onBind takes a LiveInfo2
 * from the play module's player and registers handlers only if every link in that chain is
 * non-null: a chat callback, line-chat ready and end listeners, and a shop-state listener.
 * Shop-state signals for the current stream start or stop an item. A chat or line chat sets
 * chatReady, which blocks those signals and sends listeners a stop with null. A plain chat's end
 * re-announces the remembered item. onUnbind removes the message listeners and clears the shared
 * state.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.support.annotation.Nullable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.live.audience.AudienceController;
import com.kuaishou.live.kwai.LiveInfo2;
import com.kuaishou.livestream.message.nano.LiveExtraMessages;
import com.kuaishou.livestream.message.nano.LiveLineChatMessages;
import com.kuaishou.livestream.message.nano.LiveShopMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.merchant.message.nano.LiveRoomSignalMessage;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.yxcorp.livestream.longconnection.LiveMessageListener;
import com.yxcorp.livestream.longconnection.LongConnectionListeners;
import com.yxcorp.livestream.longconnection.ProtoMessageParser;

import java.util.ArrayList;
import java.util.List;

public class LiveLongConnectionPresenter extends DetailPresenter {
    private static final String TAG = "LiveLongConnectionPresenter";
    private LivePlayModule livePlayModule;
    /**
     * registerChatCallback and registerLineChatListeners use this field without a null check, so
     * they are only safe to call after onBind has confirmed it is set.
     */
    @Nullable
    private LiveInfo2 liveStreamClient;
    private LiveMessageListener shopStateListener;
    private LiveMessageListener chatReadyListener;
    private LiveMessageListener lineChatReadyListener;
    private LiveMessageListener lineChatEndedListener;
    /**
     * Set by a start signal and cleared by a stop signal or onUnbind. onLiveChatEnded announces it
     * again so listeners get the item back after a chat.
     */
    private LiveRoomSignalMessage.ItemInfo currentItem;
    /**
     * True from a chat-ready or line-chat-ready message until the matching end message. While it
     * is true, the shop listener drops every item signal.
     */
    private boolean chatReady;
    /**
     * Listeners are only appended, so adding the same listener twice makes it receive each event
     * twice.
     */
    private List<ItemChangeListener> itemListeners = new ArrayList<>();
    private List<ItemPageListener> pageListeners = new ArrayList<>();
    private List<LiveRoomSignalMessage.ItemInfo> itemHistory = new ArrayList<>();

    /**
     * onItemStart receives the item that began. onItemChange receives the item that stopped, or
     * null when a chat takes over.
     */
    public interface ItemChangeListener {
        void onItemChange(LiveRoomSignalMessage.ItemInfo itemInfo);

        void onItemStart(LiveRoomSignalMessage.ItemInfo itemInfo);
    }

    public interface ItemPageListener {
    }

    /**
     * Both notify methods synchronize on this presenter, so start and stop deliveries from
     * different callbacks never interleave while iterating the listener list.
     */
    private synchronized void notifyItemStart(LiveRoomSignalMessage.ItemInfo itemInfo) {
        for (ItemChangeListener itemChangeListener : this.itemListeners) {
            itemChangeListener.onItemStart(itemInfo);
        }
    }

    /**
     * Only these three exact payload types pass. Any other payloadType makes the shop listener
     * return early.
     */
    private boolean isRecordSignal(String str) {
        return "liveItemStartRecord".equals(str) || "liveItemStopRecord".equals(str) || "liveRecordItemInfoChange".equals(str);
    }

    private synchronized void notifyItemStop(LiveRoomSignalMessage.ItemInfo itemInfo) {
        for (ItemChangeListener itemChangeListener : this.itemListeners) {
            itemChangeListener.onItemChange(itemInfo);
        }
    }

    /**
     * equals is called on the template's liveStreamId, so that id must be non-null. A null str
     * simply gives false and the signal is dropped.
     */
    private boolean isCurrentLive(String str) {
        return LiveInfoHelper.getLiveInfo(this.liveSlideContext.adTemplate).liveStreamId.equals(str);
    }

    private void registerShopListener() {
        this.shopStateListener = new LiveMessageListener<LiveShopMessages.SCLiveShopState>() {
            @Override
            public void onMessage(LiveShopMessages.SCLiveShopState sCLiveShopState) {
                LiveLogger.log(LiveLongConnectionPresenter.TAG, "receive LiveItemChangeSignal message" + sCLiveShopState.toString());
                LiveExtraMessages.LiveCommonAbstractSignal liveCommonAbstractSignal = sCLiveShopState.state;
                // item signals are ignored while a line chat is running
                if (LiveLongConnectionPresenter.this.chatReady || liveCommonAbstractSignal == null || liveCommonAbstractSignal.payloadType == null || !LiveLongConnectionPresenter.this.isRecordSignal(liveCommonAbstractSignal.payloadType) || !LiveLongConnectionPresenter.this.isCurrentLive(liveCommonAbstractSignal.liveStreamId)) {
                    return;
                }
                // The payload holds an encoded LiveItemChangeSignal, decoded by a new parser for
                // each message. A malformed payload is logged and dropped by the catch below.
                ProtoMessageParser protoMessageParser = new ProtoMessageParser<>(LiveRoomSignalMessage.LiveItemChangeSignal.class);
                try {
                    LiveRoomSignalMessage.LiveItemChangeSignal liveItemChangeSignal = (LiveRoomSignalMessage.LiveItemChangeSignal) protoMessageParser.parse(liveCommonAbstractSignal.payload);
                    // Only the first item is used; an empty itemInfo array is ignored.
                    if (liveItemChangeSignal.itemInfo.length == 0) {
                        return;
                    }
                    LiveRoomSignalMessage.ItemInfo itemInfo = liveItemChangeSignal.itemInfo[0];
                    int changeType = liveItemChangeSignal.changeType;
                    // changeType 2 starts an item, 3 stops it, and any other value does nothing.
                    // For example, a type-2 signal carrying items [A, B] makes A current and
                    // announces only A.
                    if (changeType == 2) {
                        LiveLongConnectionPresenter.this.currentItem = itemInfo;
                        LiveLongConnectionPresenter.this.notifyItemStart(itemInfo);
                        LiveLogger.log(LiveLongConnectionPresenter.TAG, "live item start record" + itemInfo.itemId + "  " + itemInfo.title);
                    } else if (changeType == 3) {
                        LiveLongConnectionPresenter.this.currentItem = null;
                        LiveLongConnectionPresenter.this.notifyItemStop(itemInfo);
                        LiveLogger.log(LiveLongConnectionPresenter.TAG, "live item stop record" + itemInfo.itemId);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    LiveLogger.log(LiveLongConnectionPresenter.TAG, "parse live item error");
                    e.printStackTrace();
                }
            }
        };
        if (this.liveStreamClient != null) {
            this.liveStreamClient.addMessageListener(362, LiveShopMessages.SCLiveShopState.class, this.shopStateListener);
        }
    }

    private void registerChatCallback() {
        this.liveStreamClient.setLiveChatCallback(new LongConnectionListeners.LiveChatCallback() {
            @Override
            public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady sCLiveChatReady) {
                LiveLongConnectionPresenter.this.chatReady = true;
                // Null tells listeners that the shown item stops without naming it. currentItem is
                // kept so that onLiveChatEnded can restore it.
                LiveLongConnectionPresenter.this.notifyItemStop(null);
                LiveLogger.log(LiveLongConnectionPresenter.TAG, "onLiveChatReady message" + sCLiveChatReady.toString());
            }

            @Override
            public void onLiveChatEnded() {
                LiveLongConnectionPresenter.this.chatReady = false;
                // Item signals are dropped during the chat, so currentItem still holds the item
                // from before it. If there was none, nothing is announced.
                if (LiveLongConnectionPresenter.this.currentItem != null) {
                    LiveLongConnectionPresenter.this.notifyItemStart(LiveLongConnectionPresenter.this.currentItem);
                }
                LiveLogger.log(LiveLongConnectionPresenter.TAG, "onLiveChatEnded message");
            }
        });
    }

    private void registerLineChatListeners() {
        this.lineChatReadyListener = new LiveMessageListener<LiveLineChatMessages.SCLiveLineChatReady>() {
            @Override
            public void onMessage(LiveLineChatMessages.SCLiveLineChatReady sCLiveChatReady) {
                LiveLogger.log(LiveLongConnectionPresenter.TAG, "receive SCLiveChatReady message" + sCLiveChatReady.toString());
                LiveLongConnectionPresenter.this.chatReady = true;
                LiveLongConnectionPresenter.this.notifyItemStop(null);
            }
        };
        this.liveStreamClient.addMessageListener(732, LiveLineChatMessages.SCLiveLineChatReady.class, this.lineChatReadyListener);
        this.lineChatEndedListener = new LiveMessageListener<LiveLineChatMessages.SCLiveLineChatEnd>() {
            @Override
            public void onMessage(LiveLineChatMessages.SCLiveLineChatEnd sCLiveChatEnded) {
                // Unlike onLiveChatEnded, this only clears the flag. Listeners see an item again
                // only after the next start signal.
                LiveLongConnectionPresenter.this.chatReady = false;
                LiveLogger.log(LiveLongConnectionPresenter.TAG, "receive SCAuthorChatEnd message" + sCLiveChatEnded.toString());
            }
        };
        this.liveStreamClient.addMessageListener(733, LiveLineChatMessages.SCLiveLineChatEnd.class, this.lineChatEndedListener);
    }

    @Override
    protected void onBind() {
        super.onBind();
        LivePlayModule livePlayModule = this.liveSlideContext.livePlayModule;
        this.livePlayModule = livePlayModule;
        // If the play module, its player or the LiveInfo2 is null, nothing is registered, and
        // onUnbind then finds no client to clean up.
        if (livePlayModule != null) {
            AudienceController livePlayer = livePlayModule.getLivePlayer();
            if (livePlayer != null) {
                LiveInfo2 liveInfo = livePlayer.getLiveInfo();
                this.liveStreamClient = liveInfo;
                if (liveInfo != null) {
                    registerChatCallback();
                    registerLineChatListeners();
                    registerShopListener();
                }
            }
        }
    }

    public void addPageListener(ItemPageListener itemPageListener) {
        this.pageListeners.add(itemPageListener);
    }

    public void addItemListener(ItemChangeListener itemChangeListener) {
        this.itemListeners.add(itemChangeListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Each listener is removed while the client is still referenced, and only then is the
        // client nulled. Resetting chatReady and currentItem means the next bind starts with no
        // item and no active chat.
        if (this.liveStreamClient != null) {
            this.liveStreamClient.removeMessageListener(this.shopStateListener);
            this.shopStateListener = null;
            this.liveStreamClient.removeMessageListener(this.chatReadyListener);
            this.chatReadyListener = null;
            this.liveStreamClient.removeMessageListener(this.lineChatReadyListener);
            this.lineChatReadyListener = null;
            this.liveStreamClient.removeMessageListener(this.lineChatEndedListener);
            this.lineChatEndedListener = null;
            this.liveStreamClient = null;
            this.currentItem = null;
            this.chatReady = false;
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
    }
}
