/*
 * Holds the EventBus lookup table for seven withdrawal screens and presenters, pairing each with
 * the handler methods, event types and main-thread delivery it needs. Entries go in once, in the
 * static initializer through putIndex, and getSubscriberInfo only reads them afterward. Several
 * presenters share the same pair of LoginOrLogoutEvent and UserEvent handlers, and handlers are
 * matched by name string, so a renamed handler must be updated in every entry that lists it.
 */
package com.selvirel.video.api;

import com.selvirel.sdk.user.UserEvent;
import com.selvirel.video.comp.withdraw.presenter.WithdrawPresenter;
import com.selvirel.video.comp.withdraw.presenter.WithdrawProgressPresenter;
import com.selvirel.video.comp.withdraw.view.fragment.LargeRewardWithdrawFragment;
import com.selvirel.video.comp.withdraw.view.fragment.WithdrawProgressFragment;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;
import com.selvirel.video.qkduser.presenter.impl.RedPacketWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.SpecialWithdrawPresenter;
import com.selvirel.video.qkduser.view.fragment.WithdrawFragment;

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
public class EvIndexWithdraw implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap;

    static {
        subscriberInfoMap = new HashMap<>();

        // The boolean tells EventBus to keep looking at the superclass for more handlers after
        // this class's own list.
        putIndex(new SimpleSubscriberInfo(RedPacketWithdrawPresenter.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onWithdrawEvent", UserEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(WithdrawProgressFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", TaskStatusEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(WithdrawPresenter.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onWithdrawEvent", UserEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(SpecialWithdrawPresenter.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onWithdrawEvent", UserEvent.class, ThreadMode.MAIN),
                }));

        // This fragment takes both event kinds: TaskStatusEvent goes to onEvent and UserEvent goes
        // to onWithdrawEvent, each resolved by method name and parameter type.
        putIndex(new SimpleSubscriberInfo(LargeRewardWithdrawFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", TaskStatusEvent.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo("onWithdrawEvent", UserEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(WithdrawFragment.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onEvent", TaskStatusEvent.class, ThreadMode.MAIN),
                }));

        putIndex(new SimpleSubscriberInfo(WithdrawProgressPresenter.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onWithdrawEvent", UserEvent.class, ThreadMode.MAIN),
                }));
    }

    private static void putIndex(SubscriberInfo info) {
        // A second entry for the same class overwrites the first rather than merging their handler
        // lists.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Unknown classes get null, which tells EventBus this index has no handler list for them.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
