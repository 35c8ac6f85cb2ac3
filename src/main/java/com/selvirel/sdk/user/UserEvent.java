package com.selvirel.sdk.user;

/**
 * The result of a QkdApi call, posted on EventBus. {@code type} names the call; {@code success}
 * is set when the backend answered with code 0; {@code data} is the answer (also on a refusal,
 * when there is one), {@code code} and {@code msg} the backend's code and message, {@code ext}
 * what the caller handed in to match the result (a task id, ...).
 */
public class UserEvent {

    public int type;
    public boolean success;
    public int code;
    public String msg;
    public Object data;
    public Object ext;
    /**
     * Equals the EMRequest.requestId of the call that caused this event. Several calls share one
     * type, so check this as well.
     */
    public int requestId;

    public UserEvent(int type) {
        this.type = type;
    }
}
