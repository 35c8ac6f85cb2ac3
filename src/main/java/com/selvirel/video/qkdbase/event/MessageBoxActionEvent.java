package com.selvirel.video.qkdbase.event;

/**
 * Posted by the notification box when its captured notifications change: loaded (init), a change,
 * or all selected ones cleared.
 */
public class MessageBoxActionEvent {

    public static final int ACTION_EVENT_TYPE_CHANGE = 1;
    public static final int ACTION_EVENT_TYPE_INIT_SUCCESS = 2;
    public static final int ACTION_EVENT_TYPE_DELETE_ALL_SUCCESS = 3;

    private final int mActionEventType;

    private MessageBoxActionEvent(int type) {
        mActionEventType = type;
    }

    /**
     * The type is stored unchecked, so subscribers should compare it against the ACTION_EVENT_TYPE
     * constants.
     */
    public static MessageBoxActionEvent newInstance(int type) {
        return new MessageBoxActionEvent(type);
    }

    public int getmActionEventType() {
        return mActionEventType;
    }
}
