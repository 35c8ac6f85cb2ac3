/*
 * Maps three subscriber classes of the registration screens and presenter to the event handlers
 * EventBus should call on them, so the bus can find those handlers in a lookup table instead of
 * scanning the classes. The table is filled once in the static initializer through putIndex and
 * only read afterwards by getSubscriberInfo.
 */
package com.selvirel.video.api;

import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.reg.RegEvent;
import com.selvirel.video.comp.reg.presenter.RegPresenter;
import com.selvirel.video.comp.reg.views.fragment.RegFragment;
import com.selvirel.video.comp.reg.views.fragment.RegMenuFragment;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * cause: eventBus 类收集索引
 */
public class EvIndexReg implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class and written only during class initialization, so new registrations
     * belong in the static block.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap;

    static {
        subscriberInfoMap = new HashMap<>();

        // Each handler name must match a method on the class that takes exactly the listed event
        // type, and MAIN delivers those events on the Android main thread.
        putIndex(new SimpleSubscriberInfo(RegMenuFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onColdStartEvent", ColdStartEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(RegFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onEvent", CheckTabEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(RegPresenter.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEventMainThread", RegEvent.class, ThreadMode.MAIN),
                }));
    }

    private static void putIndex(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null means this index holds nothing for the class, which leaves EventBus to look
        // elsewhere for its handlers.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
