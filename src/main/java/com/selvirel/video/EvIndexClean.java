/*
 * Maps each subscriber class of the clean screens to a prebuilt list of its event-handler methods,
 * so EventBus can register those handlers from this table instead of scanning each class by
 * reflection. The static block fills one shared map once, when the class is initialised, with
 * every entry passing through putIndex. getSubscriberInfo is the only read path: a plain lookup by
 * the exact Class object. Nothing changes the map after the static block, so lookups need no
 * ordering beyond class initialisation.
 */
package com.selvirel.video;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EvIndexClean implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass of a listed class has no entry of its own
     * here.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument lets EventBus also check the subscriber's superclasses for handlers,
        // and ThreadMode.MAIN makes the handler run on the main thread whatever thread posted the
        // event.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.kunclean.view.fragment.MessageBoxClearFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", com.selvirel.video.qkdbase.event.MessageBoxActionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessDoubleFeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", com.selvirel.video.qkdbase.event.MessageBoxActionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.kunclean.view.fragment.AppManagementFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppUninstallEvent", com.selvirel.sdk.event.LocalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCleanEvent", com.selvirel.sdk.user.UserEvent.class, ThreadMode.MAIN),
        }));

        // CleanFragment lists four handlers, each for a different event type, so one registration
        // of the fragment subscribes it to all four.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.kunclean.view.fragment.CleanFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWechatCleanCacheFinishEvent", com.selvirel.video.qkdbase.event.WechatCleanCacheFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocalEvent", com.selvirel.sdk.event.LocalEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserEvent", com.selvirel.sdk.user.UserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onColdStartEvent", com.selvirel.sdk.config.ColdStartEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any earlier entry for the same class, so a class added twice keeps
        // only its last method list.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Both branches hand back the map value unchanged, so a class missing from the index
        // yields null, which tells EventBus this index has no entry for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
