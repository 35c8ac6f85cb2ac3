/*
 * Each load posts to the main looper and reports ERROR_NO_SLOT for a null slot or an empty code
 * id; otherwise it delivers ads for that slot, and feed loads make getAdCount ads, so a count of
 * zero gives an empty list. The splash timeout is ignored, so onTimeout never fires in this stub.
 */
package com.ttshell.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ttshell.sdk.api.model.TTObSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pangle SDK's ad loader. Every request is answered with an ad made for the slot
 * asked for, or with an error when no slot is given; callbacks come on the main thread.
 */
public class TTObNative {

    static final int ERROR_NO_SLOT = 40006;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    TTObNative(Context context) {
        this.context = context;
    }

    public void loadSplashOb(TTObSlot slot, SplashObListener listener, int timeout) {
        MAIN.post(() -> {
            if (noSlot(slot)) {
                listener.onError(ERROR_NO_SLOT, "slot id is empty");
            } else {
                listener.onSplashObLoad(new StandInSplashOb(context, slot.getCodeId()));
            }
        });
    }

    public void loadFeedOb(TTObSlot slot, FeedObListener listener) {
        MAIN.post(() -> {
            if (noSlot(slot)) {
                listener.onError(ERROR_NO_SLOT, "slot id is empty");
                return;
            }
            List<TTFeedOb> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new StandInFeedOb(context, slot.getCodeId()));
            }
            listener.onFeedObLoad(ads);
        });
    }

    public void loadDrawFeedOb(TTObSlot slot, DrawFeedObListener listener) {
        MAIN.post(() -> {
            if (noSlot(slot)) {
                listener.onError(ERROR_NO_SLOT, "slot id is empty");
                return;
            }
            List<TTDrawFeedOb> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new StandInFeedOb(context, slot.getCodeId()));
            }
            listener.onDrawFeedObLoad(ads);
        });
    }

    public void loadRewardVideoOb(TTObSlot slot, RewardVideoObListener listener) {
        MAIN.post(() -> {
            if (noSlot(slot)) {
                listener.onError(ERROR_NO_SLOT, "slot id is empty");
                return;
            }
            listener.onRewardVideoObLoad(new StandInRewardVideoOb(slot.getCodeId(), slot.getOrientation()));
            listener.onRewardVideoCached();
        });
    }

    private static boolean noSlot(TTObSlot slot) {
        return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    public interface SplashObListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashObLoad(TTSplashOb ad);
    }

    public interface FeedObListener {
        void onError(int code, String message);

        void onFeedObLoad(List<TTFeedOb> ads);
    }

    public interface DrawFeedObListener {
        void onError(int code, String message);

        void onDrawFeedObLoad(List<TTDrawFeedOb> ads);
    }

    public interface RewardVideoObListener {
        void onError(int code, String message);

        void onRewardVideoObLoad(TTRewardVideoOb ad);

        void onRewardVideoCached();
    }
}
