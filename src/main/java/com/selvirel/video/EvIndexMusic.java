/*
 * Maps each subscriber class of the music screens and presenters to a prebuilt list of its
 * event-handler methods, so EventBus can register them without reflection. The static block fills
 * a single shared map once, when the class is initialised, routing every entry through putIndex,
 * and getSubscriberInfo reads it by exact class. Unlike the clean index, some entries here name no
 * thread mode, so their handlers run on the posting thread rather than the main thread.
 */
package com.selvirel.video;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EvIndexMusic implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // With no ThreadMode argument, SubscriberMethodInfo uses POSTING, so onMusicEvent runs on
        // whichever thread posts the MusicEvent.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.presenter.impl.MusicPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMusicEvent", com.selvirel.sdk.music.MusicEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.presenter.MusicActionPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserEvent", com.selvirel.sdk.user.UserEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.view.fragment.MusicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", com.selvirel.sdk.music.MusicEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.presenter.impl.MusicDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginOrLogoutEvent", com.selvirel.video.qkdbase.event.LoginOrLogoutEvent.class, ThreadMode.MAIN),
        }));

        // This fragment handles two separate event types, both delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.view.fragment.MusicMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", com.selvirel.video.qkdbase.event.LoadTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckTabEvent", com.selvirel.video.qkdbase.event.CheckTabEvent.class, ThreadMode.MAIN),
        }));

        // Both methods take MusicEvent, so a single posted MusicEvent reaches both handlers of a
        // registered presenter, each on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.presenter.impl.MusicMenuPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMusicEvent", com.selvirel.sdk.music.MusicEvent.class),
            new SubscriberMethodInfo("onMusicBannerEvent", com.selvirel.sdk.music.MusicEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.music.view.activity.MusicDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", com.selvirel.sdk.music.MusicEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A second put for the same class would replace the first entry, so each class must appear
        // once with all its handlers.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // An unlisted class gives null from the map, and that null is returned as is.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
